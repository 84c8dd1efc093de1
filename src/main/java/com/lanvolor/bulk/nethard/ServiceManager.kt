/*
 * Hands out Retrofit proxies for the product, home, workbench, user and order APIs through
 * companion-object functions. Each function is synchronized on the companion and returns its
 * private field when that field is non-null. Otherwise it builds a Retrofit instance through
 * RetrofitFactory for the same base URL and returns a new proxy created from it.
 */
package com.lanvolor.bulk.nethard

import com.lanvolor.wuka.nethard.OrderService
import com.lanvolor.wuka.nethard.RetrofitFactory
import com.lanvolor.wuka.nethard.UserService

/**
 * API管理类
 */
class ServiceManager {
    companion object {


        @Synchronized
        fun productService(): ProductService {
            // Here let runs on the companion itself. Its receiver is not used, and the value of
            // the block becomes the return value.
            return mProductService ?: let {
                RetrofitFactory.build("https://www.service.example")
                    .create(ProductService::class.java)
            }
        }

        @Synchronized
        fun homeService(): HomeService {
            return mHomeService ?: let {
                RetrofitFactory.build("https://www.service.example")
                    .create(HomeService::class.java)
            }
        }


        @Synchronized
        fun workbenchService(): WorkbenchService {
            return mWorkbenchService ?: let {
                RetrofitFactory.build("https://www.service.example")
                    .create(WorkbenchService::class.java)
            }
        }

        @Synchronized
        fun userService(): UserService {
            // Inside the companion, userService without parentheses refers to the private property
            // of that name, not to this function.
            return userService ?: let {
                RetrofitFactory.build("https://www.service.example")
                    .create(UserService::class.java)
            }
        }

        @Synchronized
        fun orderService(): OrderService {
            return orderService ?: let {
                RetrofitFactory.build("https://www.service.example")
                    .create(OrderService::class.java)
            }
        }

        /**
         * These fields start as null. The getters above read them to choose between returning a
         * stored proxy and building a new one.
         */
        private var mProductService: ProductService? = null

        private var mHomeService: HomeService? = null

        private var mWorkbenchService: WorkbenchService? = null

        private var userService: UserService? = null

        private var orderService: OrderService? = null

    }
}
