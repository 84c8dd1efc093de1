/*
 * Runs an enterprise certification form: the user enters a company name, a region from a
 * three-level CityPicker, a detailed address, an industry and a business type picked on a separate
 * list screen, sell and buy permissions, one of two certificate variants held by the two ViewPager
 * fragments, and up to six optional extra certificate images. onCreate asks the presenter for
 * saved data, and setAuthorInfo fills the form, rebuilds the extra images from the returned
 * certTypes and, for some modifyStatus values, covers the form with a touch-swallowing mask. Extra
 * images move through shared fields: a slot click sets imageView and urlKey, operate opens the
 * camera or gallery, onActivityResult records a local path in urlMap and starts an upload, and
 * uploadView stores the returned server path in netMap and opens the next slot. onSubmit checks
 * the fields in a fixed order and sends one Gson JSON object to the presenter's addCertification.
 */
package com.lanvolor.wuka.module.mine.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.BusinessTypeEntity
import com.lanvolor.wuka.module.mine.entity.CertificationInfoEntity
import com.lanvolor.wuka.module.mine.entity.IndustryTypeEntity
import com.lanvolor.wuka.module.mine.fragment.CommonCertificationFragment
import com.lanvolor.wuka.module.mine.fragment.UpdateCertificationFragment
import com.lanvolor.wuka.module.mine.presenter.CertificationPresenter
import com.lanvolor.wuka.module.mine.view.CertificationView
import com.lanvolor.wuka.module.order.adapter.OrderPagersAdapter
import com.lanvolor.wuka.module.order.view.OperateListener
import com.lanvolor.wuka.utils.BLDZBitmapUtil
import com.lanvolor.wuka.utils.CacheUtil
import com.lanvolor.wuka.utils.ConstantUtil
import com.lanvolor.wuka.utils.DialogUtils
import com.lanvolor.wuka.utils.FilePathUtil
import com.bumptech.glide.Glide
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lljjcoder.citypickerview.widget.CityPicker
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_certification.*

@CreatePresenter(CertificationPresenter::class)
@Route(path = "/certification/activity")
class CertificationActivity : AbstractMvpAppCompatActivity<CertificationView, CertificationPresenter>(), CertificationView, OperateListener {


    // Key of the extra-image slot being filled, one of the OTHER_* values. Every slot click sets
    // it before the photo dialog opens, and onActivityResult and uploadView both file their path
    // under it, so it has to stay unchanged until the upload result arrives. It is empty until the
    // first slot click.
    private var urlKey = ""
    // Local image path per slot key, written by onActivityResult. uploadView reads urlMap[urlKey]
    // with !! to preview the picked picture, so the entry for the current key must exist by the
    // time the upload result is delivered.
    private val urlMap = hashMapOf<String, String>()
    // Server storage path per slot key. uploadView and setAuthorInfo fill it, and the delete
    // buttons compact it. resetImage reads netMap[OTHER_ONE] up to the key matching its size with
    // !!, and the delete handlers pick the key to drop from the size alone, so the keys are kept
    // contiguous from OTHER_ONE: three images means exactly one, two and three. Each entry becomes
    // one authType 22 certificate in onSubmit.
    private var netMap = hashMapOf<String, String>()

    // Region parts, set from the CityPicker or from saved data. onSubmit only checks province, and
    // it submits all three as regProvince, regCity and regArea.
    private var  province: String? = null
    private var  city: String? = null
    private  var area: String? = null
    // Seeded from saved data in setAuthorInfo and recomputed from the two check boxes on every
    // submit before it is sent.
    private var permissionsType: Int = 0
    // Built once in initPick. The address row only shows it, so its selections always arrive
    // through the listener set there.
    private var cityPicker: CityPicker? = null
    // View that setImageData draws into. Each slot click, resetImage and each setAuthorInfo branch
    // points it at a slot view right before loading, so a load always lands in the last view
    // assigned.
    private var  imageView: ImageView? = null
    // Kept so the index returned by the selection screen can be turned back into an entry and its
    // code. industryList serves request 1000 and propertyList serves request 2000.
    private var  industryList: List<IndustryTypeEntity>? = null
    private var  propertyList: List<BusinessTypeEntity>? = null
    // Codes sent as extend2 and entType. onSubmit refuses to send while either is null or empty.
    // They come from the selection screens or from saved data.
    private  var industryCode: String? = null
    private  var typeCode: String? = null
    // Handed to the active fragment's setFragment in setAuthorInfo. It starts false, and the shown
    // code only ever assigns false.
    private var isConfirmFlag: Boolean = false
    // Held as fields so that onSubmit can read the entered numbers and upload paths and
    // setAuthorInfo can pass saved certificates to them. fragment1 is page 0 and fragment2 is page
    // 1, which the tab_layout.currentTab checks rely on.
    private val fragment1 = UpdateCertificationFragment()
    private val fragment2 = CommonCertificationFragment()

    // Slot keys. Each key drives one set of views whose numbers are offset: OTHER_ONE uses
    // rl_number2, iv_other_picture2 and tv_delete1, and filling it reveals rl_number3 and
    // ll_other_layout2; in the same way, OTHER_SIX uses rl_number7 and tv_delete6. On submit and
    // on load, the keys one to six pair with certType 54 to 59.
    private val OTHER_ONE = "one"
    private val OTHER_TWO = "two"
    private val OTHER_THREE = "three"
    private val OTHER_FOUR = "four"
    private val OTHER_FIVE = "five"
    private val OTHER_SIX = "six"

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
        // initData must run first: it attaches the adapter to pager before tab_layout is bound,
        // and the listeners below register on pager.
        initData()
        initListener()
        initPick()
        // The saved-data request goes out only after the views, listeners and picker exist,
        // because its answer, setAuthorInfo, writes into all of them.
        mvpPresenter?.getAuthorInfo(Utils.getToken(this), Utils.getMemberId(this))
    }

    /**
     * 初始化
     */
    private fun initData() {
        tv_title.text = "企业认证"
        tv_right.text = "变更"
        // The list order sets the page indexes: fragment1 at 0 and fragment2 at 1, matching the
        // currentTab checks in onSubmit and setAuthorInfo.
        val adapter = OrderPagersAdapter(supportFragmentManager)
        val fragmentsList = ArrayList<Fragment>()
        fragmentsList.apply {
            add(fragment1)
            add(fragment2)
        }
        adapter.setFragments(fragmentsList)
        pager.adapter = adapter
        // Tab titles come from the certification string array, one title per page.
        tab_layout.setViewPager(pager, resources.getStringArray(R.array.certification))
    }

    /**
     * view监听
     */
    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_submit.setOnClickListener {
            onSubmit()
        }

        // Each slot click sets the target view and the slot key before showing the photo dialog,
        // because the later result callbacks use both. The dialog receives this activity as its
        // OperateListener, so the user's choice arrives in operate.
        rl_number2.setOnClickListener {
            this.imageView = iv_other_picture2
            this.urlKey = OTHER_ONE
            DialogUtils.choosePhotoDialog(this@CertificationActivity, this@CertificationActivity)
        }

        // Same pattern for the remaining slots. This slot's view is named iv_other_product3, while
        // the others are iv_other_pictureN.
        rl_number3.setOnClickListener {
            this.imageView = iv_other_product3
            this.urlKey = OTHER_TWO
            DialogUtils.choosePhotoDialog(this@CertificationActivity, this@CertificationActivity)
        }

        rl_number4.setOnClickListener {
            this.imageView = iv_other_picture4
            this.urlKey = OTHER_THREE
            DialogUtils.choosePhotoDialog(this@CertificationActivity, this@CertificationActivity)
        }

        rl_number5.setOnClickListener {
            this.imageView = iv_other_picture5
            this.urlKey = OTHER_FOUR
            DialogUtils.choosePhotoDialog(this@CertificationActivity, this@CertificationActivity)
        }

        rl_number6.setOnClickListener {
            this.imageView = iv_other_picture6
            this.urlKey = OTHER_FIVE
            DialogUtils.choosePhotoDialog(this@CertificationActivity, this@CertificationActivity)
        }

        rl_number7.setOnClickListener {
            this.imageView = iv_other_picture7
            this.urlKey = OTHER_SIX
            DialogUtils.choosePhotoDialog(this@CertificationActivity, this@CertificationActivity)
        }


        // With a single image there is nothing to shift, and resetImage has no branch for an empty
        // map. So this slot's delete button and picture and the whole second slot are hidden by
        // hand, leaving rl_number2 visible and empty for a new pick.
        tv_delete1.setOnClickListener {
            if(this.netMap.size == 1){
                tv_delete1.visibility = View.GONE
                this.netMap.remove(OTHER_ONE)
                iv_other_picture2.visibility = View.GONE
                rl_number3.visibility = View.GONE
                ll_other_layout2.visibility = View.GONE
            }else {
                // Deletion works by compaction: copy every entry except the deleted key, drop the
                // current highest key, then write each later entry one key lower. Example: with
                // {one:A, two:B, three:C}, deleting one copies {two:B, three:C}, size 3 drops
                // three, then two goes to one and three goes to two, giving {one:B, two:C}.
                val map = hashMapOf<String, String>()
                this.netMap.forEach { (key, url) ->
                    if (key != OTHER_ONE) {
                        map[key] = url
                    }
                }
                // The highest key is found from the size alone, which relies on the keys being
                // contiguous from OTHER_ONE.
                when (this.netMap.size) {
                    2 -> {
                        this.netMap.remove(OTHER_TWO)
                    }
                    3 -> {
                        this.netMap.remove(OTHER_THREE)
                    }
                    4 -> {
                        this.netMap.remove(OTHER_FOUR)
                    }
                    5 -> {
                        this.netMap.remove(OTHER_FIVE)
                    }
                    6 -> {
                        this.netMap.remove(OTHER_SIX)
                    }
                }
                map.forEach { (key, url) ->
                    if (key == OTHER_TWO) {
                        this.netMap[OTHER_ONE] = map[key]!!
                    } else if (key == OTHER_THREE) {
                        this.netMap[OTHER_TWO] = map[key]!!
                    } else if (key == OTHER_FOUR) {
                        this.netMap[OTHER_THREE] = map[key]!!
                    } else if (key == OTHER_FIVE) {
                        this.netMap[OTHER_FOUR] = map[key]!!
                    } else if (key == OTHER_SIX) {
                        this.netMap[OTHER_FIVE] = map[key]!!
                    }
                }
                // Redraws every slot from the compacted map.
                resetImage()
            }
        }

        // Same compaction, starting at slot two; entries before the deleted key are rewritten
        // unchanged. Example: {one:A, two:B, three:C, four:D} drops four, then three goes to two
        // and four goes to three, giving {one:A, two:C, three:D}. With exactly two images the copy
        // holds only one, so just two is removed.
        tv_delete2.setOnClickListener {
            val map = hashMapOf<String, String>()
            this.netMap.forEach { (key, url) ->
                if (key != OTHER_TWO){
                    map[key] = url
                }
            }
            when(this.netMap.size){
                2 -> {
                    this.netMap.remove(OTHER_TWO)
                }
                3 -> {
                    this.netMap.remove(OTHER_THREE)
                }
                4 -> {
                    this.netMap.remove(OTHER_FOUR)
                }
                5 -> {
                    this.netMap.remove(OTHER_FIVE)
                }
                6 -> {
                    this.netMap.remove(OTHER_SIX)
                }
            }
            map.forEach { (key, url) ->
                 if (key == OTHER_THREE) {
                    this.netMap[OTHER_TWO] = map[key]!!
                } else if (key == OTHER_FOUR) {
                    this.netMap[OTHER_THREE] = map[key]!!
                } else if (key == OTHER_FIVE) {
                    this.netMap[OTHER_FOUR] = map[key]!!
                } else if (key == OTHER_SIX) {
                    this.netMap[OTHER_FIVE] = map[key]!!
                }
            }
            resetImage()
        }

        // This button only becomes visible at three or more images, so the size cases start at 3.
        // Four, five and six each shift one key down.
        tv_delete3.setOnClickListener {
            val map = hashMapOf<String, String>()
            this.netMap.forEach { (key, url) ->
                if (key != OTHER_THREE){
                    map[key] = url
                }
            }
            when(this.netMap.size){
                3 -> {
                    this.netMap.remove(OTHER_THREE)
                }
                4 -> {
                    this.netMap.remove(OTHER_FOUR)
                }
                5 -> {
                    this.netMap.remove(OTHER_FIVE)
                }
                6 -> {
                    this.netMap.remove(OTHER_SIX)
                }
            }
            map.forEach { (key, url) ->
                 if (key == OTHER_FOUR) {
                    this.netMap[OTHER_THREE] = map[key]!!
                } else if (key == OTHER_FIVE) {
                    this.netMap[OTHER_FOUR] = map[key]!!
                } else if (key == OTHER_SIX) {
                    this.netMap[OTHER_FIVE] = map[key]!!
                }
            }
            resetImage()
        }

        // Same compaction from slot four; only five and six have to move.
        tv_delete4.setOnClickListener {
            val map = hashMapOf<String, String>()
            this.netMap.forEach { (key, url) ->
                if (key != OTHER_FOUR){
                    map[key] = url
                }
            }
            when(this.netMap.size){
                4 -> {
                    this.netMap.remove(OTHER_FOUR)
                }
                5 -> {
                    this.netMap.remove(OTHER_FIVE)
                }
                6 -> {
                    this.netMap.remove(OTHER_SIX)
                }
            }
            map.forEach { (key, url) ->
                if (key == OTHER_FIVE) {
                    this.netMap[OTHER_FOUR] = map[key]!!
                } else if (key == OTHER_SIX) {
                    this.netMap[OTHER_FIVE] = map[key]!!
                }
            }
            resetImage()
        }

        // Same compaction from slot five; only six can move down.
        tv_delete5.setOnClickListener {
            val map = hashMapOf<String, String>()
            this.netMap.forEach { (key, url) ->
                if (key != OTHER_FIVE){
                    map[key] = url
                }
            }
            when(this.netMap.size){
                5 -> {
                    this.netMap.remove(OTHER_FIVE)
                }
                6 -> {
                    this.netMap.remove(OTHER_SIX)
                }
            }
            map.forEach { (key, url) ->
                if (key == OTHER_SIX) {
                    this.netMap[OTHER_FIVE] = map[key]!!
                }
            }
            resetImage()
        }

        // The last slot has no later entries to shift, so removing its key keeps the map
        // contiguous.
        tv_delete6.setOnClickListener {
           this.netMap.remove(OTHER_SIX)
           resetImage()
        }

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only two pages exist. The selected index is passed straight to pager.resetHeight.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 ->{
                        pager.resetHeight(0)
                    }
                    1 -> {
                        pager.resetHeight(1)
                    }
                }
            }

        })

        // Shows the picker built in initPick; its listener writes the chosen region back.
        ll_address.setOnClickListener {
             this.cityPicker?.show()
        }

        // The presenter answers with industryTypeView, which opens the selection screen under
        // request 1000. ll_type goes through businessTypeView and request 2000 in the same way.
        ll_industry.setOnClickListener {
            this.mvpPresenter?.selectIndustryType(Utils.getToken(this))
        }

        ll_type.setOnClickListener {
            this.mvpPresenter?.selectBusinessType(Utils.getToken(this))
        }

         // The change button unlocks the form. It removes the mask from showMaskView, brings the
         // submit button back, returns both progress steps to the grey colour and icon, and sets
         // the right-hand label text again, undoing what setAuthorInfo drew for the review
         // statuses.
         tv_right.setOnClickListener {
             layer_layout.removeAllViews()
             layer_layout.visibility = View.GONE
             tv_submit.visibility = View.VISIBLE
             val vLineLeft = ContextCompat.getColor(this, R.color.base_CECECE)
             v_line_left.setBackgroundColor(vLineLeft)
             val leftTextColor = ContextCompat.getColor(this, R.color.base_393939)
             tv_checking.setTextColor(leftTextColor)
             val leftDrawable: Drawable? = ContextCompat.getDrawable(this, R.mipmap.icon_gray_checking)
             if (leftDrawable != null) {
                 leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
             }
             tv_checking.setCompoundDrawables(null, leftDrawable , null, null)

             val vLineRight = ContextCompat.getColor(this, R.color.base_CECECE)
             v_line_right.setBackgroundColor(vLineRight)
             val rightTextColor = ContextCompat.getColor(this, R.color.base_393939)
             tv_through.setTextColor(rightTextColor)
             val rightDrawable: Drawable? = ContextCompat.getDrawable(this, R.mipmap.icon_gray_checking)
             if (rightDrawable != null) {
                 rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
             }
             tv_through.setCompoundDrawables(null, rightDrawable, null, null)

             tv_through.text = "审核通过"
        }
    }


    /**
     *控制图片显示
     */
    private fun resetImage(){

        // Redraws the slots from the number of stored images n. Slots one to n show their server
        // image, with the stored path appended to the server download address, and each shows its
        // delete button. Slot n+1 is shown empty, without a delete button, as the place to add the
        // next image. Later slots are hidden. Example: with two images, slots one and two show
        // pictures, rl_number4 is shown empty, and rl_number5 to rl_number7 are hidden. imageView
        // is re-pointed before each load because setImageData draws into that field.
        when(this.netMap.size){
            1 -> {
                rl_number2.visibility = View.VISIBLE
                tv_delete1.visibility = View.VISIBLE
                ll_other_layout1.visibility = View.VISIBLE
                this.imageView = iv_other_picture2
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_ONE]!!)
                rl_number3.visibility = View.VISIBLE
                tv_delete2.visibility = View.GONE
                ll_other_layout2.visibility = View.VISIBLE
                // The next slot's picture is hidden because, after a delete, it can still show an
                // image that has since moved down or been removed.
                iv_other_product3.visibility = View.GONE

                rl_number4.visibility = View.GONE
                tv_delete3.visibility = View.GONE
                ll_other_layout3.visibility = View.GONE
                iv_other_picture4.visibility = View.GONE

                rl_number5.visibility = View.GONE
                tv_delete4.visibility = View.GONE
                ll_other_layout4.visibility = View.GONE
                iv_other_picture5.visibility = View.GONE

                rl_number6.visibility = View.GONE
                tv_delete5.visibility = View.GONE
                ll_other_layout5.visibility = View.GONE
                iv_other_picture6.visibility = View.GONE

                rl_number7.visibility = View.GONE
                tv_delete6.visibility = View.GONE
                ll_other_layout6.visibility = View.GONE
                iv_other_picture7.visibility = View.GONE
            }
            2 -> {
                rl_number2.visibility = View.VISIBLE
                tv_delete1.visibility = View.VISIBLE
                ll_other_layout1.visibility = View.VISIBLE
                this.imageView = iv_other_picture2
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_ONE]!!)
                rl_number3.visibility = View.VISIBLE
                tv_delete2.visibility = View.VISIBLE
                ll_other_layout2.visibility = View.VISIBLE
                this.imageView = iv_other_product3
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_TWO]!!)
                rl_number4.visibility = View.VISIBLE
                tv_delete3.visibility = View.GONE
                ll_other_layout3.visibility = View.VISIBLE
                iv_other_picture4.visibility = View.GONE

                rl_number5.visibility = View.GONE
                tv_delete4.visibility = View.GONE
                ll_other_layout4.visibility = View.GONE
                iv_other_picture5.visibility = View.GONE

                rl_number6.visibility = View.GONE
                tv_delete5.visibility = View.GONE
                ll_other_layout5.visibility = View.GONE
                iv_other_picture6.visibility = View.GONE

                rl_number7.visibility = View.GONE
                tv_delete6.visibility = View.GONE
                ll_other_layout6.visibility = View.GONE
                iv_other_picture7.visibility = View.GONE
            }
            3 -> {
                rl_number2.visibility = View.VISIBLE
                tv_delete1.visibility = View.VISIBLE
                ll_other_layout1.visibility = View.VISIBLE
                this.imageView = iv_other_picture2
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_ONE]!!)
                rl_number3.visibility = View.VISIBLE
                tv_delete2.visibility = View.VISIBLE
                ll_other_layout2.visibility = View.VISIBLE
                this.imageView = iv_other_product3
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_TWO]!!)
                rl_number4.visibility = View.VISIBLE
                tv_delete3.visibility = View.VISIBLE
                ll_other_layout3.visibility = View.VISIBLE
                this.imageView = iv_other_picture4
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_THREE]!!)
                rl_number5.visibility = View.VISIBLE
                tv_delete4.visibility = View.GONE
                ll_other_layout4.visibility = View.VISIBLE
                iv_other_picture5.visibility = View.GONE

                rl_number6.visibility = View.GONE
                tv_delete5.visibility = View.GONE
                ll_other_layout5.visibility = View.GONE
                iv_other_picture6.visibility = View.GONE

                rl_number7.visibility = View.GONE
                tv_delete6.visibility = View.GONE
                ll_other_layout6.visibility = View.GONE
                iv_other_picture7.visibility = View.GONE
            }
            4 -> {
                rl_number2.visibility = View.VISIBLE
                tv_delete1.visibility = View.VISIBLE
                ll_other_layout1.visibility = View.VISIBLE
                this.imageView = iv_other_picture2
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_ONE]!!)
                rl_number3.visibility = View.VISIBLE
                tv_delete2.visibility = View.VISIBLE
                ll_other_layout2.visibility = View.VISIBLE
                this.imageView = iv_other_product3
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_TWO]!!)
                rl_number4.visibility = View.VISIBLE
                tv_delete3.visibility = View.VISIBLE
                ll_other_layout3.visibility = View.VISIBLE
                this.imageView = iv_other_picture4
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_THREE]!!)
                rl_number5.visibility = View.VISIBLE
                tv_delete4.visibility = View.VISIBLE
                ll_other_layout4.visibility = View.VISIBLE
                this.imageView = iv_other_picture5
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_FOUR]!!)

                rl_number6.visibility = View.VISIBLE
                tv_delete5.visibility = View.GONE
                ll_other_layout5.visibility = View.VISIBLE
                iv_other_picture6.visibility = View.GONE

                rl_number7.visibility = View.GONE
                tv_delete6.visibility = View.GONE
                ll_other_layout6.visibility = View.GONE
                iv_other_picture7.visibility = View.GONE
            }
            5 -> {
                rl_number2.visibility = View.VISIBLE
                tv_delete1.visibility = View.VISIBLE
                ll_other_layout1.visibility = View.VISIBLE
                this.imageView = iv_other_picture2
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_ONE]!!)
                rl_number3.visibility = View.VISIBLE
                tv_delete2.visibility = View.VISIBLE
                ll_other_layout2.visibility = View.VISIBLE
                this.imageView = iv_other_product3
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_TWO]!!)
                rl_number4.visibility = View.VISIBLE
                tv_delete3.visibility = View.VISIBLE
                ll_other_layout3.visibility = View.VISIBLE
                this.imageView = iv_other_picture4
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_THREE]!!)
                rl_number5.visibility = View.VISIBLE
                tv_delete4.visibility = View.VISIBLE
                ll_other_layout4.visibility = View.VISIBLE
                this.imageView = iv_other_picture5
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_FOUR]!!)

                rl_number6.visibility = View.VISIBLE
                tv_delete5.visibility = View.VISIBLE
                ll_other_layout5.visibility = View.VISIBLE
                this.imageView = iv_other_picture6
                setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+this.netMap[OTHER_FIVE]!!)

                rl_number7.visibility = View.VISIBLE
                tv_delete6.visibility = View.GONE
                ll_other_layout6.visibility = View.VISIBLE
                iv_other_picture7.visibility = View.GONE
            }
            6 -> {

            }
        }
    }

    /**
     * 初始三级联动
     */
    private fun initPick() {
        // Three-column region wheel. Only the province column wraps around, seven rows are visible
        // and the title is blank.
        this.cityPicker = CityPicker.Builder(this)
                .textSize(13)
                .title("")
                .confirTextColor("#161616")
                .cancelTextColor("#161616")
                .textColor(ContextCompat.getColor(this, R.color.black_161616))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(22)
                .build()

        // onSelected gets province, city and district at indexes 0, 1 and 2. They are stored for
        // submit and shown joined with no separator, so picking X, Y and Z shows XYZ.
        this.cityPicker?.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener(){
            override fun onSelected(vararg citySelected: String?) {
                this@CertificationActivity.cityPicker?.hide()
                this@CertificationActivity.province = citySelected[0]
                this@CertificationActivity.city = citySelected[1]
                this@CertificationActivity.area = citySelected[2]
                tv_address.text = citySelected[0] + citySelected[1] + citySelected[2]
            }

            override fun onCancel() {
                this@CertificationActivity.cityPicker?.hide()
            }

        })
    }


    /**
     * 提交
     */
    private fun onSubmit(){
        // memId goes in before validation. Any failed check below shows a toast and returns, so
        // nothing reaches the presenter.
        val jsonObject = JsonObject()
        jsonObject.apply {
          addProperty("memId", Utils.getMemberId(this@CertificationActivity))
        }
        val companyName = et_company_name.text.toString()
        // The text comes from toString and is never null, so this only catches an empty field; a
        // name made of spaces passes.
        if (companyName.isNullOrEmpty()){
           Toast.makeText(this,"公司名称不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        // Only province is checked; city and area are sent as they are.
        if (this.province.isNullOrEmpty()){
            Toast.makeText(this,"所在地区不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        val regAddress = et_details_address.text.toString()
        if (regAddress.isNullOrEmpty()){
            Toast.makeText(this,"详细地址不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        if (this.industryCode.isNullOrEmpty()){
            Toast.makeText(this,"所在行业不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        if (this.typeCode.isNullOrEmpty()){
            Toast.makeText(this,"企业类型不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        // The visible tab decides which fragment is checked and later sent; the other fragment's
        // entries are ignored.
        if (tab_layout.currentTab == 0){
            if (this.fragment1.certNum.isNullOrEmpty()){
                Toast.makeText(this,"统一社会信用代码不能为空",Toast.LENGTH_SHORT).show()
                return
            }
            if (this.fragment1.uploadUrl.isNullOrEmpty()){
                Toast.makeText(this,"请上传多证合一照片",Toast.LENGTH_SHORT).show()
                return
            }
        }else{
            if (this.fragment2.oneNumber.isNullOrEmpty() ){
                Toast.makeText(this,"营业执照编号不能为空",Toast.LENGTH_SHORT).show()
                return
            }
            if (this.fragment2.twoNumber.isNullOrEmpty()){
                Toast.makeText(this,"税务登记证编号不能为空",Toast.LENGTH_SHORT).show()
                return
            }
            if (this.fragment2.threeNumber.isNullOrEmpty()){
                Toast.makeText(this,"组织机构代码证编号不能为空",Toast.LENGTH_SHORT).show()
                return
            }
            // fragment2.uploadUrl is a map keyed by the literal strings one, two and three. It is
            // separate from netMap, although the key strings are the same.
            if (this.fragment2.uploadUrl["one"].isNullOrEmpty()){
                Toast.makeText(this,"请上传营业执照照片",Toast.LENGTH_SHORT).show()
                return
            }
            if (this.fragment2.uploadUrl["two"].isNullOrEmpty()){
                Toast.makeText(this,"请上传税务登记证照片",Toast.LENGTH_SHORT).show()
                return
            }
            if (this.fragment2.uploadUrl["three"].isNullOrEmpty()){
                Toast.makeText(this,"请上传组织机构代码证照片",Toast.LENGTH_SHORT).show()
                return
            }
        }


        // The text fields are read again here instead of reusing the values checked above.
        jsonObject.apply {
            addProperty("memberName",this@CertificationActivity.et_company_name.text.toString())
            addProperty("entType",this@CertificationActivity.typeCode)
            addProperty("extend2",this@CertificationActivity.industryCode)
            addProperty("regProvince",this@CertificationActivity.province)
            addProperty("regCity",this@CertificationActivity.city)
            addProperty("regArea",this@CertificationActivity.area)
            addProperty("regAddress",this@CertificationActivity.et_details_address.text.toString())
            // Both boxes give 3, sell only gives 1, buy only gives 2. With neither box checked,
            // nothing is submitted.
            if (this@CertificationActivity.check_sell.isChecked && this@CertificationActivity.check_buy.isChecked){
                this@CertificationActivity.permissionsType = 3
            }else if (this@CertificationActivity.check_sell.isChecked){
                this@CertificationActivity.permissionsType = 1
            }else if (this@CertificationActivity.check_buy.isChecked){
                this@CertificationActivity.permissionsType  = 2
            }else{
                Toast.makeText(this@CertificationActivity,"经营权限不能为空",Toast.LENGTH_SHORT).show()
                return
            }

            // permissionsType is added only after the branch above has set it. role is always R20.
            addProperty("permissionsType",this@CertificationActivity.permissionsType)
            addProperty("role", "R20")
        }

        // The certificates array gets one entry per document. Tab 0 gives one entry with authType
        // 21, certType 51, and fragment1's number and photo. Tab 1 gives one entry per key of
        // fragment2.uploadUrl, with authType 20 and certType 51, 52 or 53 for one, two or three.
        // Every entry carries a files array with a single object holding bizType 101 and the
        // storePath.
        val certificatesArray = JsonArray()
        if (tab_layout.currentTab == 0){
            val certificatesJson = JsonObject()
            certificatesJson.apply {
                addProperty("authType", "21")
                addProperty("certName", "多证合一")
                addProperty("certNum", this@CertificationActivity.fragment1.certNum)
                addProperty("certType", "51")
            }
            val storeJsonArray = JsonArray()
            val storeJson = JsonObject()
            storeJson.apply {
                addProperty("bizType", "101")
                addProperty("storePath", this@CertificationActivity.fragment1.uploadUrl)
            }
            storeJsonArray.add(storeJson)
            certificatesJson.add("files", storeJsonArray)
            certificatesArray.add(certificatesJson)
        }else if (tab_layout.currentTab == 1){
            val uploadUrl = fragment2.uploadUrl
            uploadUrl.keys.forEach {
                val url = uploadUrl[it]
                val certificatesJson = JsonObject()
                certificatesJson.addProperty("authType", "20")
                when(it){
                    "one" ->{
                        certificatesJson.addProperty("certName", "营业执照")
                        certificatesJson.addProperty("certNum", this.fragment2.oneNumber)
                        certificatesJson.addProperty("certType", "51")
                    }
                    "two" ->{
                        certificatesJson.addProperty("certName", "税务登记证")
                        certificatesJson.addProperty("certNum", this.fragment2.twoNumber)
                        certificatesJson.addProperty("certType", "52")
                    }
                    "three" ->{
                        certificatesJson.addProperty("certName", "组织机构代码证")
                        certificatesJson.addProperty("certNum", this.fragment2.threeNumber)
                        certificatesJson.addProperty("certType", "53")
                    }
                }
                val storeJsonArray = JsonArray()
                val storeJson = JsonObject()
                storeJson.apply {
                    addProperty("bizType", "101")
                    addProperty("storePath", url)
                }
                storeJsonArray.add(storeJson)
                certificatesJson.add("files", storeJsonArray)
                certificatesArray.add(certificatesJson)
            }
        }

        // Every stored extra image is sent with authType 22, a certType from 54 for one to 59 for
        // six, and its server path. With no extra images, nothing is added here. netMap is a
        // HashMap, so the keys are visited in hash order, not slot order.
        this.netMap.keys.forEach {
            val url = netMap[it]
            val certificatesJson = JsonObject()
            certificatesJson.apply {
                addProperty("authType", "22")
                addProperty("certName", "其他证书")
                if (it == OTHER_ONE){
                    addProperty("certType", "54")
                }else if (it == OTHER_TWO){
                    addProperty("certType", "55")
                }else if(it == OTHER_THREE){
                    addProperty("certType", "56")
                }else if (it == OTHER_FOUR){
                    addProperty("certType", "57")
                }else if (it == OTHER_FIVE){
                    addProperty("certType", "58")
                }else if (it == OTHER_SIX) {
                    addProperty("certType", "59")
                }
            }
            val storeJsonArray = JsonArray()
            val storeJson = JsonObject()
            storeJson.apply {
                addProperty("bizType", "101")
                addProperty("storePath", url)
            }
            storeJsonArray.add(storeJson)
            certificatesJson.add("files", storeJsonArray)
            certificatesArray.add(certificatesJson)
        }
        jsonObject.add("certificates", certificatesArray)
        // The presenter sends the body with the token. A success comes back through submitSuccess,
        // which closes the screen.
        this.mvpPresenter?.addCertification(Utils.getToken(this),jsonObject)
    }


    /**
     * 行业
     */
    override fun industryTypeView(data: List<IndustryTypeEntity>) {
        // Only entries with a name are kept, and the names go to the selection screen in the same
        // order, so a returned position indexes industryList directly. Example: the names A,
        // blank, B give industryList [A, B] and dataList [A, B], and position 1 selects B. The
        // screen opens through ARouter for request 1000.
        this.industryList = data.filter { !it.industryName.isNullOrEmpty() }
        val list = arrayListOf<String>()
        data.forEach {
            if (!it.industryName.isNullOrEmpty()){
                list.add(it.industryName!!)
            }
        }
        ARouter.getInstance().build("/type/select").withString("title", "行业")
                .withStringArrayList("dataList", list).navigation(this, 1000)
    }

    /**
     * 企业类型
     */
    override fun businessTypeView(data: List<BusinessTypeEntity>) {
        // Works like industryTypeView, using typeName, propertyList and request 2000.
        this.propertyList = data.filter { !it.typeName.isNullOrEmpty() }
        val list = arrayListOf<String>()
        data.forEach {
            if (!it.typeName.isNullOrEmpty()){
                list.add(it.typeName!!)
            }
        }
        ARouter.getInstance().build("/type/select").withString("title", "企业类型")
                .withStringArrayList("dataList", list).navigation(this, 2000)
    }

    override fun errorMessage(message: String) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
    }

    // Closing the screen on success means the next visit reloads the saved data through
    // getAuthorInfo in onCreate.
    override fun submitSuccess() {
        Toast.makeText(this,"申请提交成功，我们将在1-2个工作日之内完成你的申请审核",Toast.LENGTH_SHORT).show()
        finish()
    }

    // Runs with the server path after an upload finishes. It opens the next slot (for OTHER_n, the
    // row and layout of slot n+1) and shows this slot's delete button. It then files the server
    // path in netMap under urlKey and previews the local picture from urlMap in imageView.
    // Example: urlKey OTHER_TWO shows rl_number4, ll_other_layout3 and tv_delete2, and sets
    // netMap["two"]. OTHER_SIX has no next slot, so only its delete button appears.
    override fun uploadView(url: String) {
        Toast.makeText(this,"上传成功",Toast.LENGTH_SHORT).show()
        when(this.urlKey){
            OTHER_ONE -> {
                rl_number3.visibility = View.VISIBLE
                ll_other_layout2.visibility = View.VISIBLE
                tv_delete1.visibility = View.VISIBLE
            }
            OTHER_TWO -> {
                rl_number4.visibility = View.VISIBLE
                ll_other_layout3.visibility = View.VISIBLE
                tv_delete2.visibility = View.VISIBLE
            }
            OTHER_THREE -> {
                rl_number5.visibility = View.VISIBLE
                ll_other_layout4.visibility = View.VISIBLE
                tv_delete3.visibility = View.VISIBLE
            }
            OTHER_FOUR -> {
                rl_number6.visibility = View.VISIBLE
                ll_other_layout5.visibility = View.VISIBLE
                tv_delete4.visibility = View.VISIBLE
            }
            OTHER_FIVE -> {
                rl_number7.visibility = View.VISIBLE
                ll_other_layout6.visibility = View.VISIBLE
                tv_delete5.visibility = View.VISIBLE
            }
            OTHER_SIX -> {
                tv_delete6.visibility = View.VISIBLE
            }
        }
        this.netMap[this.urlKey] = url
        // The preview uses the local path, so setImageData loads it as a file, while netMap keeps
        // the server path that is used on submit.
        setImageData(urlMap[urlKey]!!)
    }


    // Does nothing when no view is set. A value starting with http is loaded from the network.
    // Anything else is treated as a file path and loaded only if the file exists, so a missing
    // file leaves the old picture in place. The splan image is shown if Glide fails.
    private fun setImageData(url: String){
        if (this.imageView != null){
            this.imageView!!.visibility = View.VISIBLE
            if (url.startsWith("http") || url.startsWith("https")) {
                Glide.with(this).load(url).centerCrop().error(R.mipmap.splan).into(this.imageView!!)
            }else{
                val file = File(url)
                if (file.exists()) {
                    Glide.with(this).load(file).error(R.mipmap.splan).centerCrop().into(this.imageView!!)
                }
            }
        }
    }

    // Request codes: 1000 is the industry list, 2000 is the business type list, CAMERA_REQUEST_CODE
    // is a camera capture and ALBUM_REQUEST_CODE is a gallery pick. urlKey and imageView must
    // already point at the slot that opened the picker, because both image branches store their
    // path under the current urlKey.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1000 -> {
                if (resultCode == Activity.RESULT_OK){
                    // The picker returns an index into the list it was shown. The list skips blank
                    // names, as industryList does, so the index matches industryList.
                    val selectPosition = data!!.getIntExtra("position", -1)
                    // -1 is the default when the result has no position extra, and it is skipped.
                    if (selectPosition != -1) {
                        val selectType = this.industryList?.get(selectPosition)
                        tv_industry.text = selectType!!.industryName
                        this.industryCode = selectType.industryCode
                    }
                }
            }
            2000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Same index rule as the industry branch: blank typeName entries are left out
                    // of propertyList too.
                    val selectPosition = data!!.getIntExtra("position", -1)
                    if (selectPosition != -1) {
                        val selectType = this.propertyList?.get(selectPosition)
                        tv_type.text = selectType!!.typeName
                        this.typeCode = selectType.typeCode
                    }
                }
            }
            ConstantUtil.CAMERA_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The name was saved by operate before the camera opened. The path returned by
                    // getSmallBitmapPath is both kept in urlMap for the preview and uploaded.
                    val fileName = CacheUtil.getInstance().picName
                    val path = BLDZBitmapUtil.getSmallBitmapPath(FilePathUtil.DIRPATH_IMAGE + fileName,800)
                    this.urlMap[urlKey] = path
                    this.mvpPresenter?.uploadFile(path, Utils.getToken(this))
                }
            }

            ConstantUtil.ALBUM_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // operate allows only one selection, so only the first path matters. Here the
                    // picked file itself is uploaded, while the path from getSmallBitmapPath is
                    // kept only for the preview.
                    val obtainPathResult = Matisse.obtainPathResult(data)
                    if (obtainPathResult != null && !obtainPathResult.isEmpty()) {
                        val url: String = obtainPathResult[0]
                        this.mvpPresenter?.uploadFile(url, Utils.getToken(this))
                        val path = BLDZBitmapUtil.getSmallBitmapPath(url,800)
                        this.urlMap[urlKey] = path
                    }
                }
            }
        }
    }

    /**
     * 赋值
     */
    override fun setAuthorInfo(data: CertificationInfoEntity) {

         // The prompt text is shown only when present; otherwise tv_info keeps its layout
         // visibility.
         if (!data.member?.auditPrompt.isNullOrEmpty()){
             tv_info.visibility = View.VISIBLE
             tv_info.text = data.member?.auditPrompt
         }
        // The first certificate with authType 21 or 20 picks the tab and passes the whole list to
        // the matching fragment. The loop stops there, so later entries do not switch the tab.
        if (data.certs != null){
            for (cert in data.certs!!) {
                if (cert.authType == "21") {
                    tab_layout.currentTab = 0
                    this.fragment1.setFragment(this.isConfirmFlag,data.certs!!)
                    break
                }else if(cert.authType == "20"){
                    tab_layout.currentTab = 1
                    this.fragment2.setFragment(this.isConfirmFlag,data.certs!!)
                    break
                }
            }
            // Each certificate with certType 54 to 59 fills the slot of the same order from the
            // path of its first file. It reveals that slot with its delete button and the next
            // slot, as uploadView does; 59 only shows rl_number7. files must hold at least one
            // entry with a storePath, since both are read with !!.
            data.certs!!.forEach {
                when(it.certType){
                     "54" -> {
                         this.netMap[OTHER_ONE] = it.files!![0].storePath!!
                         this.imageView = iv_other_picture2
                         rl_number2.visibility = View.VISIBLE
                         rl_number3.visibility = View.VISIBLE
                         tv_delete1.visibility = View.VISIBLE
                         ll_other_layout2.visibility = View.VISIBLE
                         setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+it.files!![0].storePath!!)
                     }
                    "55" -> {
                        this.netMap[OTHER_TWO] = it.files!![0].storePath!!
                        this.imageView = iv_other_product3
                        rl_number3.visibility = View.VISIBLE
                        rl_number4.visibility = View.VISIBLE
                        tv_delete2.visibility = View.VISIBLE
                        ll_other_layout3.visibility = View.VISIBLE
                         setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+it.files!![0].storePath!!)
                    }
                    "56" -> {
                        this.netMap[OTHER_THREE] = it.files!![0].storePath!!
                        this.imageView = iv_other_picture4
                        rl_number4.visibility = View.VISIBLE
                        rl_number5.visibility = View.VISIBLE
                        tv_delete3.visibility = View.VISIBLE
                        ll_other_layout4.visibility = View.VISIBLE
                        setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+it.files!![0].storePath!!)
                    }
                    "57" -> {
                        this.netMap[OTHER_FOUR] = it.files!![0].storePath!!
                        this.imageView = iv_other_picture5
                        rl_number5.visibility = View.VISIBLE
                        rl_number6.visibility = View.VISIBLE
                        tv_delete4.visibility = View.VISIBLE
                        ll_other_layout5.visibility = View.VISIBLE
                        setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+it.files!![0].storePath!!)
                    }
                    "58" -> {
                         this.netMap[OTHER_FIVE] = it.files!![0].storePath!!
                        this.imageView = iv_other_picture6
                         rl_number6.visibility = View.VISIBLE
                        rl_number7.visibility = View.VISIBLE
                        tv_delete5.visibility = View.VISIBLE
                        ll_other_layout6.visibility = View.VISIBLE
                        setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+it.files!![0].storePath!!)
                    }
                    "59" -> {
                        this.netMap[OTHER_SIX] = it.files!![0].storePath!!
                        this.imageView = iv_other_picture7
                        rl_number7.visibility = View.VISIBLE
                        setImageData("https://www.app-host.example/basic/member/downloadFiles?img="+it.files!![0].storePath!!)
                    }
                }
            }
        }
        // Status 00 only hides the change button. 05 also colours the left step, hides submit and
        // masks the form. 15 and 10 show the change button, colour both steps, hide submit and
        // mask the form; 15 also replaces the right-hand label text. Any other status leaves the
        // form editable.
        if (data.member?.modifyStatus == "00"){
             tv_right.visibility = View.GONE
        }else if (data.member?.modifyStatus == "05"){ //进行中
             tv_right.visibility = View.GONE
            val vLineLeft = ContextCompat.getColor(this, R.color.base_62C260)
            v_line_left.setBackgroundColor(vLineLeft)
            val leftTextColor = ContextCompat.getColor(this, R.color.base_62C260)
            tv_checking.setTextColor(leftTextColor)
            val leftDrawable: Drawable? = ContextCompat.getDrawable(this, R.mipmap.icon_light_checking)
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
            }
            tv_checking.setCompoundDrawables(null, leftDrawable , null, null)
            tv_submit.visibility = View.GONE
            // showMaskView takes the measured sizes from the last layout pass at the moment of
            // this call.
            this.showMaskView()
        }else if (data.member?.modifyStatus == "15"){ // 不通过
            this.isConfirmFlag = false
            tv_right.visibility = View.VISIBLE
            val vLineLeft = ContextCompat.getColor(this, R.color.base_62C260)
            v_line_left.setBackgroundColor(vLineLeft)
            val leftTextColor = ContextCompat.getColor(this, R.color.base_62C260)
            tv_checking.setTextColor(leftTextColor)
            val leftDrawable: Drawable? = ContextCompat.getDrawable(this, R.mipmap.icon_light_checking)
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
            }
            tv_checking.setCompoundDrawables(null, leftDrawable , null, null)
            val vLineRight = ContextCompat.getColor(this, R.color.base_62C260)
            v_line_right.setBackgroundColor(vLineRight)
            val rightTextColor = ContextCompat.getColor(this, R.color.base_62C260)
            tv_through.setTextColor(rightTextColor)
            val rightDrawable: Drawable? = ContextCompat.getDrawable(this, R.mipmap.icon_light_through)
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
            }
            tv_through.setCompoundDrawables(null, rightDrawable, null, null)
            tv_through.text = "审核不通过"
            tv_submit.visibility = View.GONE
            this.showMaskView()
        }else if (data.member?.modifyStatus == "10"){//通过
            this.isConfirmFlag = false
            tv_right.visibility = View.VISIBLE
            val vLineLeft = ContextCompat.getColor(this, R.color.base_62C260)
            v_line_left.setBackgroundColor(vLineLeft)
            val leftTextColor = ContextCompat.getColor(this, R.color.base_62C260)
            tv_checking.setTextColor(leftTextColor)
            val leftDrawable: Drawable? = ContextCompat.getDrawable(this, R.mipmap.icon_light_checking)
            if (leftDrawable != null) {
                leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
            }
            tv_checking.setCompoundDrawables(null, leftDrawable , null, null)
            val vLineRight = ContextCompat.getColor(this, R.color.base_62C260)
            v_line_right.setBackgroundColor(vLineRight)
            val rightTextColor = ContextCompat.getColor(this, R.color.base_62C260)
            tv_through.setTextColor(rightTextColor)
            val rightDrawable: Drawable? = ContextCompat.getDrawable(this, R.mipmap.icon_light_through)
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
            }
            tv_through.setCompoundDrawables(null, rightDrawable, null, null)
            tv_submit.visibility = View.GONE
            this.showMaskView()
        }

        // Field values are written even when the form is masked; the mask only blocks touches.
        et_company_name.setText(data.member?.memberName)

        // The region line is built only when a province is stored.
        if (!data.member?.regProvince.isNullOrEmpty()) {
            tv_address.text = "${data.member?.regProvince}${data.member?.regCity}${data.member?.regArea}"
        }
        et_details_address.setText(data.member?.regAddress)
        tv_industry.text = data.member?.industryName
        tv_type.text = data.member?.entTypeName

        // Reverses the submit mapping onto the check boxes; any other value leaves both boxes as
        // they are.
        if (data.member?.permissionsType == 1){
            check_sell.isChecked = true
        }else if (data.member?.permissionsType == 2){
            check_buy.isChecked = true
        }else if (data.member?.permissionsType == 3){
            check_buy.isChecked = true
            check_sell.isChecked = true
        }

        // Stored so that a resubmit without picking again passes the checks in onSubmit.
        this.typeCode = data.member?.entType
        this.industryCode = data.member?.extend2
        this.province = data.member?.regProvince
        this.city = data.member?.regCity
        this.area = data.member?.regArea
        // The !! throws if member or its permissionsType is null.
        this.permissionsType = data.member?.permissionsType!!
    }

    // args[0] selects the photo source: 1 takes a camera picture (CAMERA_REQUEST_CODE), 2 opens the
    // Matisse gallery picker (ALBUM_REQUEST_CODE); any other value does nothing. A non-Int first
    // argument throws ClassCastException.
    override fun operate(vararg args: Any) {
        when(args[0] as Int){
            1-> { //拍照
                // resolveActivity returns null when no app can handle the capture intent, which
                // leads to the toast.
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (takePictureIntent.resolveActivity(packageManager) != null) {
                    // The file name is saved to CacheUtil here because the camera result intent
                    // carries no path; the CAMERA_REQUEST_CODE branch of onActivityResult reads
                    // this name back to find the photo.
                    val pic_name = System.currentTimeMillis().toString() + ".jpg"
                    CacheUtil.getInstance().savePicName(pic_name)
                    // The camera writes the photo to this file in the image directory.
                    val picUri = Uri.fromFile(File(FilePathUtil.DIRPATH_IMAGE, pic_name))
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri)
                    // The request code must match the camera branch in onActivityResult.
                    startActivityForResult(takePictureIntent, ConstantUtil.CAMERA_REQUEST_CODE)
                } else {
                    Toast.makeText(this, "系统摄像头被禁用", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> { //选择照片
                // This string is passed to CaptureStrategy as the file provider authority that
                // Matisse uses for capture inside the picker.
                val m_Authority: String = StringBuffer("com.lanvolor.wuka").append("fileprovider").toString()
                // The gallery result returns under ALBUM_REQUEST_CODE. The picker allows one
                // image, locks to portrait and loads thumbnails with Glide.
                Matisse.from(this)
                        .choose(MimeType.ofImage()) // 选择 mime 的类型

                        .countable(true) // 显示选择的数量
                        .captureStrategy(CaptureStrategy(true, m_Authority)) // 图片捕获需要增加这个变量
                        .maxSelectable(1) // 图片选择的最多数量
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f) // 缩放比例
                        .imageEngine(GlideEngine()) // 图片加载方式
                        .forResult(ConstantUtil.ALBUM_REQUEST_CODE)
            }
        }
    }

    /**
     * 遮罩
     */
    private fun showMaskView(){
        // Earlier mask views are removed first, so repeated calls do not stack. The height is the
        // scrollView and pager heights plus, for each visible slot row from rl_number2 to
        // rl_number7, the heights of ll_other_layout1 and rl_number2; the width is the
        // scrollView's. Example: scrollView 1000, pager 600, ll_other_layout1 40, rl_number2 200
        // and three visible rows give 1000 + 600 + 3 × 240 = 2320 pixels.
        layer_layout.removeAllViews()
        val view = View(this)
        var height = 0
        height += scrollView.measuredHeight
        height += pager.measuredHeight

        if (rl_number2.visibility == View.VISIBLE){
            height += ll_other_layout1.measuredHeight
            height += rl_number2.measuredHeight
        }
        if (rl_number3.visibility == View.VISIBLE){
            height += ll_other_layout1.measuredHeight
            height += rl_number2.measuredHeight
        }
        if (rl_number4.visibility == View.VISIBLE){
            height += ll_other_layout1.measuredHeight
            height += rl_number2.measuredHeight
        }
        if (rl_number5.visibility == View.VISIBLE){
            height += ll_other_layout1.measuredHeight
            height += rl_number2.measuredHeight
        }
        if (rl_number6.visibility == View.VISIBLE){
            height += ll_other_layout1.measuredHeight
            height += rl_number2.measuredHeight
        }
        if (rl_number7.visibility == View.VISIBLE){
            height += ll_other_layout1.measuredHeight
            height += rl_number2.measuredHeight
        }
        val measuredWidth = scrollView.measuredWidth
        val layoutParams =  LinearLayout.LayoutParams(measuredWidth, height)
        view.layoutParams = layoutParams
        view.setBackgroundColor(ContextCompat.getColor(this,R.color.bldz_white_aphla_color))
        // the mask swallows all touches so the form below cannot be edited
        view.setOnTouchListener { _, _ -> true }
        layer_layout.addView(view)
        // tv_right's handler is the only shown code that clears and hides layer_layout again.
        layer_layout.visibility = View.VISIBLE
    }
}
