package com.lanvolor.wuka.api;

/**
 * 请求服务接口类
 */
public interface ApiService {

}
