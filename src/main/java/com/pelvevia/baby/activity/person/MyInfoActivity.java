/*
 * Shows the signed-in user's profile and, in one status, a baby's profile, loads it with one
 * server post and saves every edit back with a multipart post. onCreate sets up the image options,
 * the status bar and the back button, then initView wires the rows and text editors and initData
 * fills the shared userInfo field and the views from the server reply. Tapping a row opens either
 * a picker screen or an album/camera chooser. onActivityResult writes the returned value into its
 * TextView and calls updateUserInfo, which rebuilds userInfo from the view text, so what is on
 * screen is what gets saved. Photos pass through a crop screen into two fixed files on external
 * storage. Those files are attached to the save when present and then deleted. A save that the
 * server accepts sets isUpdate, and leaving the screen then returns RESULT_OK to a caller that
 * passed type "healthRecord".
 */
package com.pelvevia.baby.activity.person;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.application.MailvApplication;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 * 
 */
public class MyInfoActivity extends Activity implements InitActivityInterFace, OnClickListener {

    /**
     * Its visibility is the switch for the baby section: initData shows it only for status "1003",
     * and both the load and save paths read or write the baby fields only while it is VISIBLE.
     */
    private LinearLayout sw_layout;
    private ImageView imageView72;
    private TextView textView61, tv_baby_date, tv_baby_sex;
    /**
     * etAddress is a plain TextView because the address is edited in a separate screen (request
     * 111), not typed here.
     */
    private TextView tvSex, tvphone, tvShengao, tvTizhong, tvBrithday, tvMom, tvBaby, etAddress;
    private RoundCornerImageView ivBabyIcon;
    private RelativeLayout reLayout1, reLayout2, reLayout3, reLayout4, reLayout5, reLayout6, reLayout7, reLayout8,
            reLayout9, relativeBabyicon, relativeBabydate;
    private RoundCornerImageView imageView11;
    private SystemBarTintManager tintManager;
    /**
     * Intent extra "type", may be null; only the value "healthRecord" causes a result to be set
     * when leaving.
     */
    private String type;
    private LayoutInflater inflater;
    private View chooseView; // 弹框的view

    private EditText etBabyNicheng;
    private EditText etName;
    private EditText etNicheng;

    byte[] data2_img = null;
    /**
     * Null until initData's request answers. Both its success and failure callbacks assign a new
     * UserInfo, and updateUserInfo writes into whichever object is current at that moment.
     */
    private UserInfo userInfo = null;
    /**
     * Shared loader instance; it is initialised in onCreate before any displayImage call in this
     * class.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes 11 to 16 cover the photo flow: pick or capture first, then crop (13 or 16),
     * separately for the mother's avatar and the baby's avatar. The picker screens use the literal
     * codes 101 to 111 instead.
     */
    public static final int PHOTOHRAPH = 11;// 拍照
    public static final int PHOTOZOOM = 12; // 从相册选择
    public static final int PHOTORESOULT = 13;// 结果
    public static final int PHOTOHRAPHBABY = 14;// 拍照
    public static final int PHOTOZOOMBABY = 15; // 从相册选择
    public static final int PHOTORESOULTBABY = 16;// 结果
    public static final int NONE = 0;

    /**
     * Fixed path at the external storage root. It is the camera output, the crop output, the file
     * rewritten by savePic and the upload source for userIco; filePathBaby plays the same roles
     * for babyIco.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/temp.jpg";
    private String filePathBaby = Environment.getExternalStorageDirectory() + "/tempBaby.jpg";

    /**
     * Crop output URIs are built once, when the activity object is created, from the same two
     * paths.
     */
    private Uri imageUri = Uri.fromFile(new File(filePath));
    private Uri imageUriBaby = Uri.fromFile(new File(filePathBaby));

    /**
     * Built in onCreate and used for every avatar load, in both the fetch and the save callbacks.
     */
    private DisplayImageOptions options;// 图片缓存

    /**
     * String flag, not a boolean. It starts as "false" and becomes "true" only in updateUserInfo's
     * success branch when the server's ret is "0".
     */
    private String isUpdate = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myinfo);

        inflater = LayoutInflater.from(this);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The default_head drawable stands in while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk, EXIF orientation is applied, and a
        // rounded-corner displayer with radius 100 draws them.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100)).build();

        type = getIntent().getStringExtra("type");

        // The translucent status flag and the tint manager are applied only on API 19 and above;
        // older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏的颜色
            tintManager.setStatusBarTintResource(R.color.status_color);
            // 设置系统栏设置成深色。此属性5.0以前无效
            tintManager.setStatusBarDarkMode(true, this);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        tvTitle.setText("我的信息");

        ImageView ivbtnLeft = (ImageView) findViewById(R.id.iBtn_titlebar_left);
        // The title bar back arrow repeats the logic of onKeyDown for the back key, so both ways
        // out give the same result to the caller.
        ivbtnLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A result is set only after at least one successful save and only for a
                // "healthRecord" caller. In every other case the activity finishes with its
                // default result, RESULT_CANCELED.
                if (isUpdate.equals("true") && type != null && !type.equals("")) {
                    if (type.equals("healthRecord")) {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                    }
                }

                finish();
                // Runs after finish(), which only schedules the close, so the focused view and its
                // window token are still there to hide the keyboard from.
                hintKbOne();
            }
        });

        initView();
        initData();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears the single translucent-status bit without touching the other window
        // flags. The attributes are written back because changing the returned params alone does
        // not update the window.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void hintKbOne() {
        // Does nothing unless the input method is active and a focused view with a window token
        // exists, so it is harmless when no keyboard is showing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void initView() {
        reLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        reLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        reLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        reLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
        reLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
        reLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout6);
        reLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout7);
        RelativeLayout mRlButtom = (RelativeLayout) findViewById(R.id.relativeLayout_address);
        sw_layout = (LinearLayout) findViewById(R.id.sw_layout);
        reLayout8 = (RelativeLayout) findViewById(R.id.relativeLayout8);
        reLayout9 = (RelativeLayout) findViewById(R.id.relativeLayout9);
        relativeBabyicon = (RelativeLayout) findViewById(R.id.relativeLayout_babyicon);
        relativeBabydate = (RelativeLayout) findViewById(R.id.relativeLayout_babydate);
        // Every listener set here is this activity, so all row taps go through the one switch in
        // onClick, keyed on the view id.
        reLayout9.setOnClickListener(this);
        reLayout8.setOnClickListener(this);
        reLayout1.setOnClickListener(this);
        reLayout3.setOnClickListener(this);
        reLayout4.setOnClickListener(this);
        reLayout5.setOnClickListener(this);
        reLayout6.setOnClickListener(this);
        reLayout7.setOnClickListener(this);
        relativeBabyicon.setOnClickListener(this);
        relativeBabydate.setOnClickListener(this);
        mRlButtom.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        etNicheng = (EditText) findViewById(R.id.et_nicheng);
        etAddress = (TextView) findViewById(R.id.et_address);
        etBabyNicheng = (EditText) findViewById(R.id.et_baby_nicheng);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBrithday = (TextView) findViewById(R.id.tv_brithday);
        tvShengao = (TextView) findViewById(R.id.tv_shengao);
        tvTizhong = (TextView) findViewById(R.id.tv_tizhong);

        tv_baby_sex = (TextView) findViewById(R.id.tv_baby_sex);
        tv_baby_date = (TextView) findViewById(R.id.tv_baby_date);

        imageView11 = (RoundCornerImageView) findViewById(R.id.imageView11);
        imageView72 = (ImageView) findViewById(R.id.imageView72);
        textView61 = (TextView) findViewById(R.id.textView61);

        // Same pattern for all three editors. On the IME Done action, text that is empty after
        // trimming only shows a toast. Otherwise the text is recoloured and the whole profile is
        // saved, not just this field.
        etName.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 完成按钮
                    String name = etName.getText().toString().trim();
                    if (name.length() <= 0) {
                        AbToastUtil.showToast(getApplicationContext(), "请输入姓名");
                    } else {
                        etName.setTextColor(getResources().getColor(R.color.person_shenhui));
                        updateUserInfo();
                    }
                }
                // Returning false leaves the event unconsumed, so the input method still performs
                // its own Done handling.
                return false;
            }
        });

        // The nickname editor behaves the same as the name editor, with its own empty-text toast.
        etNicheng.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 完成按钮
                    String name = etNicheng.getText().toString().trim();
                    if (name.length() <= 0) {
                        AbToastUtil.showToast(getApplicationContext(), "请输入昵称");
                    } else {
                        etNicheng.setTextColor(getResources().getColor(R.color.person_shenhui));
                        updateUserInfo();
                    }
                }
                return false;
            }
        });

        // The baby nickname editor behaves the same. Its value is only sent from updateUserInfo
        // while the baby section is visible.
        etBabyNicheng.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 完成按钮
                    String name = etBabyNicheng.getText().toString().trim();
                    if (name.length() <= 0) {
                        AbToastUtil.showToast(getApplicationContext(), "请输入宝宝昵称");
                    } else {
                        etBabyNicheng.setTextColor(getResources().getColor(R.color.person_shenhui));
                        updateUserInfo();
                    }
                }
                return false;
            }
        });

        tvMom = (TextView) findViewById(R.id.tv_myinfo_mom);
        tvBaby = (TextView) findViewById(R.id.tv_myinfo_baby);
        ivBabyIcon = (RoundCornerImageView) findViewById(R.id.iv_babyicon);

    }

    @Override
    public void initData() {
        // The stored status picks the weight label and whether the baby section shows. Codes
        // "1001" and "1002" hide it, "1003" shows it, and any other value leaves the layout as
        // inflated.
        String status = PelveviaSharedUtil.getStatus(MyInfoActivity.this, "status");
        if (status.equals("1001")) {
            textView61.setText("体重");
            sw_layout.setVisibility(View.GONE);
            tvMom.setText("");
            // TextView.setHeight takes pixels, so the header strip is 28 px when the baby section
            // is hidden and 70 px when it is shown.
            tvMom.setHeight(28);
        } else if (status.equals("1002")) {
            textView61.setText("孕前体重");
            sw_layout.setVisibility(View.GONE);
            tvMom.setText("");
            tvMom.setHeight(28);
        } else if (status.equals("1003")) {
            textView61.setText("孕前体重");
            sw_layout.setVisibility(View.VISIBLE);
            tvMom.setText("妈妈");
            tvBaby.setText("宝宝");
            tvMom.setHeight(70);
            tvBaby.setHeight(70);
        }
        // Starts from the common request parameters built by RequestUtil; nothing profile-specific
        // is added to the fetch.
        AbRequestParams params = RequestUtil.getRequestParams(getApplicationContext());

        AbHttpUtil.getInstance(getApplicationContext())
                .post("https://app.service.example/user/getinfo18", params, new PelveviaRequestListener(this) {
                    // Created when the listener is constructed, so each fetch gets its own dialog;
                    // it is shown in onStart and dismissed in onFinish, on success and on failure.
                    LoadingDialog dialog = new LoadingDialog(MyInfoActivity.this, "正在加载...");

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    protected void onMailvSuccess(JSONObject obj) {
                        try {
                            // A fresh object replaces any earlier one, so fields the reply does
                            // not set stay at UserInfo's defaults.
                            userInfo = new UserInfo();
                            JSONObject tempobj = obj.getJSONObject("return_data");

                            YzLog.e("userinfo", obj.toString());

                            userInfo.setUserID(tempobj.getString("userID"));

                            // "0" maps to 男 and "1" maps to 女. Any other value leaves the sex
                            // unset, unlike babySex below, which falls back to 女.
                            if (tempobj.getString("userSex") != null) {
                                if (tempobj.getString("userSex").equals("0")) {
                                    userInfo.setUserSex("男");
                                } else if (tempobj.getString("userSex").equals("1")) {
                                    userInfo.setUserSex("女");
                                }
                            }

                            userInfo.setUserIco(tempobj.getString("userIco"));

                            // Either key may carry the birthday. When both are present, "birthday"
                            // is read second and wins, and the shared "birthday" preference ends
                            // up with that value too.
                            if (ResponseParserUtil.isKeyHave(tempobj, "userBirthday")) {
                                userInfo.setUserBirthday(tempobj.getString("userBirthday"));
                                AbSharedUtil.putString(getApplicationContext(), "birthday",
                                        tempobj.getString("userBirthday"));
                            }

                            if (ResponseParserUtil.isKeyHave(tempobj, "birthday")) {
                                userInfo.setUserBirthday(tempobj.getString("birthday"));
                                AbSharedUtil.putString(getApplicationContext(), "birthday",
                                        tempobj.getString("birthday"));
                            }

                            // org.json's getString throws JSONException for a missing key. One
                            // absent field therefore skips every later step, including the view
                            // updates and the saved preferences, and ends in the catch toast.
                            String nickName = tempobj.getString("nickName");
                            String userAddress = tempobj.getString("userAddress");
                            String babyIco = tempobj.getString("babyIco");
                            String babyNickname = tempobj.getString("babyNickName");
                            String babySex = tempobj.getString("babySex");
                            String babyBirthday = tempobj.getString("babyBirthday");

                            userInfo.setUserName(tempobj.getString("userName"));
                            userInfo.setHeight(tempobj.getString("height"));
                            userInfo.setWeight(tempobj.getString("weight"));
                            userInfo.setBabyWeight(tempobj.getString("babyWeight"));
                            userInfo.setBabyHeight(tempobj.getString("babyHeight"));
                            userInfo.setUserNickname(nickName);
                            userInfo.setUserAddress(userAddress);
                            userInfo.setBabyIcon(babyIco);
                            userInfo.setBabyNickname(babyNickname);
                            // Any value other than "0", including an empty string, is shown as 女.
                            if (babySex.equals("0")) {// 性别：0男，1女
                                userInfo.setBabySex("男");
                            } else {
                                userInfo.setBabySex("女");
                            }
                            userInfo.setBabyDate(babyBirthday);

                            // Height and weight are cached raw, without units, in shared
                            // preferences, separately from the full userInfo saved below.
                            PelveviaSharedUtil.saveHeight(MyInfoActivity.this, "height", tempobj.getString("height"));
                            PelveviaSharedUtil.saveWeight(MyInfoActivity.this, "weight", tempobj.getString("weight"));

                            userInfo.setUserPhone(tempobj.getString("userPhone"));
                            // An empty icon URL shows the mother's default drawable; otherwise the
                            // loader fetches the URL with the rounded options.
                            if (userInfo.getUserIco().equals("")) {
                                imageView11.setImageResource(R.drawable.iv_default_momicon);
                            } else {
                                imageLoader.displayImage(userInfo.getUserIco(), imageView11, options);
                            }
                            // A non-empty phone locks the row: the text is disabled, the arrow is
                            // hidden, and onClick opens the phone screen only while the text is
                            // the placeholder or empty.
                            if (userInfo.getUserPhone().length() > 0) {
                                tvphone.setText(userInfo.getUserPhone());
                                tvphone.setTextColor(getResources().getColor(R.color.person_shenhui));
                                tvphone.setEnabled(false);
                                imageView72.setVisibility(View.INVISIBLE);
                            }
                            if (userInfo.getUserName().length() > 0) {
                                etName.setText(userInfo.getUserName());
                                etName.setTextColor(getResources().getColor(R.color.person_shenhui));
                            }

                            tvSex.setText(userInfo.getUserSex());

                            if (userInfo.getUserBirthday().length() > 0) {
                                tvBrithday.setText(userInfo.getUserBirthday());
                                tvBrithday.setTextColor(getResources().getColor(R.color.person_shenhui));
                            }

                            if (userInfo.getHeight().length() > 0) {
                                // The units are appended for display, and updateUserInfo strips
                                // them again. For example "165" is shown as "165cm" and sent back
                                // as "165", so a value without the suffix would be sent as empty.
                                tvShengao.setText(userInfo.getHeight() + "cm");
                                tvShengao.setTextColor(getResources().getColor(R.color.person_shenhui));
                            }

                            if (userInfo.getWeight().length() > 0) {
                                tvTizhong.setText(userInfo.getWeight() + "kg");
                                tvTizhong.setTextColor(getResources().getColor(R.color.person_shenhui));
                            }

                            if (userInfo.getUserNickname().length() > 0) {
                                etNicheng.setText(userInfo.getUserNickname());
                                etNicheng.setTextColor(getResources().getColor(R.color.person_shenhui));
                            }

                            if (userInfo.getUserAddress().length() > 0) {
                                etAddress.setText(userInfo.getUserAddress());
                                etAddress.setTextColor(getResources().getColor(R.color.person_shenhui));
                            }
                            // baby info
                            if (sw_layout.getVisibility() == View.VISIBLE) {
                                // The baby views are filled only when the section is visible, but
                                // the baby values are written to preferences below in every
                                // status.
                                if (!userInfo.getBabyIcon().equals("")) {
                                    imageLoader.displayImage(userInfo.getBabyIcon(), ivBabyIcon, options);
                                } else {
                                    ivBabyIcon.setImageResource(R.drawable.iv_default_babyicon);
                                }
                                if (userInfo.getBabyNickname().length() > 0) {
                                    etBabyNicheng.setText(userInfo.getBabyNickname());
                                    etBabyNicheng.setTextColor(getResources().getColor(R.color.person_shenhui));
                                }
                                if (userInfo.getBabySex().length() > 0) {
                                    tv_baby_sex.setText(userInfo.getBabySex());
                                    tv_baby_sex.setTextColor(getResources().getColor(R.color.person_shenhui));
                                }
                                if (userInfo.getBabyDate().length() > 0) {
                                    tv_baby_date.setText(userInfo.getBabyDate());
                                    tv_baby_date.setTextColor(getResources().getColor(R.color.person_shenhui));
                                }
                            }
                            tvSex.setTextColor(getResources().getColor(R.color.person_shenhui));
                            // These preference key strings, spelling included, are exactly what
                            // this class stores.
                            PelveviaSharedUtil.saveBabybirthday(getApplicationContext(), "babayBirthday", userInfo.getBabyDate());
                            PelveviaSharedUtil.saveBabySex(getApplicationContext(), "babysex", userInfo.getBabySex());
                            PelveviaSharedUtil.saveBabyIcon(getApplicationContext(), "babyIcon", userInfo.getBabyIcon());
                            PelveviaSharedUtil.saveBabyNickname(getApplicationContext(), "babyNickname", userInfo
                                    .getBabyNickname());
                            // The whole object is persisted as well, after the individual keys.
                            PelveviaSharedUtil.saveUserInfo(userInfo, MyInfoActivity.this, "userInfo");

                        } catch (JSONException e) {
                            // The exception message becomes the toast. userInfo stays as far as
                            // parsing got, and the views keep whatever was set before the throw.
                            AbToastUtil.showToast(getApplicationContext(), e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMailvFailure(String reason) {
                        AbToastUtil.showToast(MyInfoActivity.this.getApplicationContext(), reason);
                        // An empty object replaces null so that later saves have something to
                        // fill; its fields hold only UserInfo defaults.
                        userInfo = new UserInfo();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mother's avatar. Item 0 opens the gallery picker for images under request PHOTOZOOM.
            // Any other item starts the camera, writing to filePath under PHOTOHRAPH. Both routes
            // continue in onActivityResult into the crop screen.
            case R.id.relativeLayout1:
                // 选择图片

                String choosetype[] = new String[] { "相册", "拍照" };
                // 选择方式
                new AlertDialog.Builder(MyInfoActivity.this).setTitle("请选择")
                        .setItems(choosetype, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            IMAGE_UNSPECIFIED);
                                    startActivityForResult(intent, PHOTOZOOM);
                                } else {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                    startActivityForResult(intent, PHOTOHRAPH);
                                }
                            }
                        }).create().show();
                break;
            case R.id.relativeLayout3:
                // 性别
                chooseView = inflater.inflate(R.layout.choose_one, null);
                String sex = null;
                // With the placeholder "未填写" or empty text the picker opens on 男. Request 101 is
                // shared with baby sex, and onActivityResult tells the two apart by the "type"
                // extra sent back.
                if (tvSex.getText().toString().equals("未填写") || tvSex.getText().toString().equals("")) {
                    sex = "男";
                } else {
                    sex = tvSex.getText().toString();
                }
                Intent intent = new Intent(MyInfoActivity.this, MyInfoChooseActivity.class);
                intent.putExtra("typeTiaozhuan", "");
                intent.putExtra("type", "sex");
                intent.putExtra("defaultValue", sex);
                startActivityForResult(intent, 101);
                break;
            case R.id.relativeLayout7:
                // 手机号
                if (tvphone.getText().toString().equals("未填写") || tvphone.getText().toString().equals("")) {// 只有手机号为空时  才可以点击
                    // Opens the phone screen with type "1"; the entered number comes back under
                    // request 105.
                    Intent in = new Intent(MyInfoActivity.this, UserPhoneActivity.class);
                    in.putExtra("type", "1");
                    startActivityForResult(in, 105);
                }
                break;
            case R.id.relativeLayout4:
                // 生日
                chooseView = inflater.inflate(R.layout.choose_three, null);

                int year = 0;
                int month = 0;
                int day = 0;
                // The placeholder, "0000-00-00" or empty text start the picker at 1988-01-01.
                // Otherwise the text is split on "-": "1990-07-15" gives 1990, 7 and 15, sent as
                // "1990年", "7月" and "15日".
                if (tvBrithday.getText().toString().equals("未填写")) {
                    year = 1988;
                    month = 1;
                    day = 1;
                } else {
                    String brithday = tvBrithday.getText().toString();

                    if (brithday.equals("0000-00-00") || brithday.equals("")) {
                        year = 1988;
                        month = 1;
                        day = 1;
                    } else {

                        if (brithday.length() > 0) {
                            // The text is expected to be year-month-day. A non-numeric part makes
                            // Integer.valueOf throw NumberFormatException, and fewer than three
                            // parts throw ArrayIndexOutOfBoundsException.
                            String[] split = brithday.split("-");
                            year = Integer.valueOf(split[0]);
                            month = Integer.valueOf(split[1]);
                            day = Integer.valueOf(split[2]);
                        }

                    }
                }
                // Request 104 with type "brith" is shared with the baby date row; the result
                // handler checks the returned "type" to choose the view.
                Intent intent4 = new Intent(MyInfoActivity.this, MyInfoBrithChooseActivity.class);
                intent4.putExtra("defaultYear", year + "年");
                intent4.putExtra("defaultMonth", month + "月");
                intent4.putExtra("defaultDay", day + "日");
                intent4.putExtra("type", "brith");
                startActivityForResult(intent4, 104);
                break;
            case R.id.relativeLayout5:
                // 身高
                chooseView = inflater.inflate(R.layout.choose_one, null);
                // The placeholder, empty text or "0cm" fall back to "160cm". Otherwise the current
                // text, unit included, is passed as the picker's default.
                String shengao = "160cm";

                if (tvShengao.getText().toString().equals("未填写") || tvShengao.getText().toString().equals("")
                        || tvShengao.getText().toString().equals("0cm")) {
                    shengao = "160cm";
                } else {
                    shengao = tvShengao.getText().toString();
                }
                Intent intent2 = new Intent(MyInfoActivity.this, MyInfoChooseActivity.class);
                intent2.putExtra("typeTiaozhuan", "");
                intent2.putExtra("type", "shengao");
                intent2.putExtra("defaultValue", shengao);
                startActivityForResult(intent2, 102);
                break;
            case R.id.relativeLayout_address:
                // 地址
                Intent intentTiaozhuan = new Intent(MyInfoActivity.this, HealthEditTextActivity.class);
                // The edit screen receives the current trimmed address as "value"; the edited text
                // returns under request 111.
                intentTiaozhuan.putExtra("type", "myInfo");
                intentTiaozhuan.putExtra("position", "");
                intentTiaozhuan.putExtra("title", "地址");
                intentTiaozhuan.putExtra("key", "");
                intentTiaozhuan.putExtra("value", etAddress.getText().toString().trim());
                startActivityForResult(intentTiaozhuan, 111);
                break;
            case R.id.relativeLayout6:
                // 体重
                chooseView = inflater.inflate(R.layout.choose_one, null);

                // The picker gets two columns: whole kilograms 30 to 98 (69 entries) and tenths
                // ".0kg" to ".9kg" (10 entries). The default starts at 45 and ".0kg".
                String tizhong = tvTizhong.getText().toString();
                String tz1Int = "45";
                String tz1Point = ".0kg";
                ArrayList<String> str3List = new ArrayList<String>();
                for (int i1 = 30; i1 <= 98; i1++) {
                    str3List.add(i1 + "");
                }
                ArrayList<String> str4List = new ArrayList<String>();
                for (int i2 = 0; i2 <= 9; i2++) {
                    str4List.add("." + i2 + "kg");
                }

                // The placeholder, empty text or "0kg" keep the 45 / ".0kg" default. So does any
                // text without "kg", because the inner branch is skipped.
                if (tizhong.equals("未填写") || tizhong.equals("") || tizhong.equals("0kg")) {
                    tz1Int = "45";
                    tz1Point = ".0kg";
                } else {
                    if (tizhong.contains("kg")) {
                        // Removes the two-character "kg" suffix, for example "60kg" becomes "60".
                        String a = tizhong.substring(0, tizhong.length() - 2);
                        if (!a.contains(".")) {
                            // A whole number below 31 falls back to 45. For example "28kg" opens
                            // at 45 / ".0kg" and "60kg" opens at 60 / ".0kg".
                            if (Integer.valueOf(a) < 31) {
                                tz1Int = "45";
                                tz1Point = ".0kg";

                            } else {
                                tz1Int = a;
                                tz1Point = ".0kg";
                            }
                        } else {
                            // For "52.5kg", splitting on the dot gives "52" and "5kg", so the
                            // defaults become "52" and ".5kg", matching the decimal column's
                            // format.
                            tz1Int = tizhong.split("\\.")[0];
                            tz1Point = "." + tizhong.split("\\.")[1];

                        }
                    }

                }
                Intent mamatizhongintent = new Intent(MyInfoActivity.this, BabyChooseActivity.class);
                mamatizhongintent.putExtra("typeTiaoZhuan", "myInfo");
                mamatizhongintent.putExtra("defaultStr1", tz1Int);
                mamatizhongintent.putExtra("defaultStr2", tz1Point);
                mamatizhongintent.putStringArrayListExtra("str1List", str3List);
                mamatizhongintent.putStringArrayListExtra("str2List", str4List);

                // Request 110 puts the chosen weight into tvTizhong, which updateUserInfo later
                // strips of "kg".
                startActivityForResult(mamatizhongintent, 110);
                break;
            case R.id.relativeLayout_babyicon:
                // 宝宝头像
                String choosetype2[] = new String[] { "相册", "拍照" };
                // 选择方式
                new AlertDialog.Builder(MyInfoActivity.this).setTitle("请选择")
                        .setItems(choosetype2, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int item) {
                                // Same chooser as the mother's avatar, but the camera writes to
                                // filePathBaby and the codes are PHOTOZOOMBABY and PHOTOHRAPHBABY,
                                // which lead to startPhotoZoom2.
                                if (item == 0) {
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            IMAGE_UNSPECIFIED);
                                    startActivityForResult(intent, PHOTOZOOMBABY);
                                } else {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePathBaby)));
                                    startActivityForResult(intent, PHOTOHRAPHBABY);
                                }
                            }
                        }).create().show();
                break;
            case R.id.relativeLayout9:
                // 宝宝性别
                chooseView = inflater.inflate(R.layout.choose_one, null);

                // Defaults to 男 like the mother's sex row. The "babySex" type lets the shared
                // request 101 route the result to tv_baby_sex.
                String babySex = "男";

                if (tv_baby_sex.getText().toString().equals("未填写") || tv_baby_sex.getText().toString().equals("")) {
                    babySex = "男";
                } else {
                    babySex = tv_baby_sex.getText().toString();
                }
                Intent intentSex = new Intent(MyInfoActivity.this, MyInfoChooseActivity.class);
                intentSex.putExtra("typeTiaozhuan", "");
                intentSex.putExtra("type", "babySex");
                intentSex.putExtra("defaultValue", babySex);
                startActivityForResult(intentSex, 101);
                break;
            case R.id.relativeLayout_babydate:
                // 宝宝生日
                chooseView = inflater.inflate(R.layout.choose_three, null);

                int yearB = 0;
                int monthB = 0;
                int dayB = 0;
                // The placeholder gives 0 for year, month and day ("0年", "0月", "0日"). "0000-00-00"
                // or empty text give today's date. Any other text is split as year-month-day.
                String babyDate = tv_baby_date.getText().toString();
                if (babyDate.equals("未填写")) {
                    yearB = 0;
                    monthB = 0;
                    dayB = 0;
                } else {
                    if (babyDate.equals("0000-00-00") || babyDate.equals("")) {
                        // Calendar.MONTH counts from 0, so 1 is added; in March it gives 3.
                        yearB = Calendar.getInstance().get(Calendar.YEAR);
                        monthB = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        dayB = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    } else {
                        if (babyDate.length() > 0) {
                            String[] split = babyDate.split("-");
                            yearB = Integer.valueOf(split[0]);
                            monthB = Integer.valueOf(split[1]);

                            dayB = Integer.valueOf(split[2]);
                        }
                    }
                }

                Intent intent5 = new Intent(MyInfoActivity.this, MyInfoBrithChooseActivity.class);
                intent5.putExtra("defaultYear", yearB + "年");
                intent5.putExtra("defaultMonth", monthB + "月");
                intent5.putExtra("defaultDay", dayB + "日");
                intent5.putExtra("type", "babyDate");
                startActivityForResult(intent5, 104);

                break;
            case R.id.titleRight:
                // 保存
                if (etName.getText().toString().trim().length() <= 0) {
                    // The check is on etName, the name editor; if it is empty the save is skipped.
                    AbToastUtil.showToast(getApplicationContext(), "请输入昵称");
                    return;
                }
                updateUserInfo();
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds userInfo from what the views currently show, then posts every field as multipart
     * form data. The server's reply replaces the local values and is persisted. userInfo must
     * already be non-null, which happens once initData's request has answered.
     */
    private void updateUserInfo() {
        // The local path is stored first. On success it is replaced by the server's userIco URL,
        // which is then loaded into the avatar.
        userInfo.setUserIco(filePath);
        userInfo.setUserName(etName.getText().toString().trim());
        userInfo.setUserSex(tvSex.getText().toString().trim());
        userInfo.setUserBirthday(tvBrithday.getText().toString().trim());
        userInfo.setUserPhone(tvphone.getText().toString().trim());

        String shengao = tvShengao.getText().toString().trim();
        // Only text ending in "cm" yields a number: "165cm" gives "165". The placeholder or any
        // other text gives "", so display-only text is never sent as a height.
        if (shengao.endsWith("cm")) {
            shengao = shengao.substring(0, shengao.length() - 2);
        } else {
            shengao = "";
        }
        userInfo.setHeight(shengao);

        // Same rule for weight: "52.5kg" gives "52.5", and anything without the "kg" suffix gives
        // "".
        String tizhong = tvTizhong.getText().toString().trim();
        if (tizhong.endsWith("kg")) {
            tizhong = tizhong.substring(0, tizhong.length() - 2);
        } else {
            tizhong = "";
        }
        userInfo.setWeight(tizhong);

        // Nickname and address are taken untrimmed, unlike the name.
        String userNickname = etNicheng.getText().toString();
        String userAddress = etAddress.getText().toString();
        userInfo.setUserNickname(userNickname);
        userInfo.setUserAddress(userAddress);

        // baby info
        if (sw_layout.getVisibility() == View.VISIBLE) {
            // Baby fields are refreshed from the views only while the section is visible;
            // otherwise the values loaded from the server are sent back unchanged.
            String babyNickname = etBabyNicheng.getText().toString();
            String babySex = tv_baby_sex.getText().toString();
            String babyDate = tv_baby_date.getText().toString();
            userInfo.setBabyIcon(filePathBaby);
            userInfo.setBabyNickname(babyNickname);
            userInfo.setBabySex(babySex);
            userInfo.setBabyDate(babyDate);
        }

        AjaxParams params = RequestUtil.getRequestAjaxParams(MyInfoActivity.this);
        params.put("userID", userInfo.getUserID());
        params.put("userName", userInfo.getUserName());
        // Each avatar is attached only while its cropped file exists. onActivityResult deletes it
        // right after calling this method, so later saves send no icon until a new crop is made.
        if (fileIsExists(filePath)) {// 如果本地图片存在，则上传图片
            try {
                params.put("userIco", new File(filePath));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        if (fileIsExists(filePathBaby)) {// 如果本地图片存在，则上传图片
            try {
                params.put("babyIco", new File(filePathBaby));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        // The display sex maps back to the server's codes, 男 to "0" and 女 to "1". Any other text,
        // such as the placeholder, leaves userSex out of the request.
        if (userInfo.getUserSex().equals("男")) {// 性别：0男，1女
            params.put("userSex", "0");
        } else if (userInfo.getUserSex().equals("女")) {
            params.put("userSex", "1");
        }

        params.put("userPhone", userInfo.getUserPhone());
        params.put("userBirthday", userInfo.getUserBirthday());
        // This class never sets the expected date or gravideBirthday, so whatever the UserInfo
        // object holds for them is sent.
        params.put("expectedDate", userInfo.getExpectedDate());
        params.put("height", userInfo.getHeight());
        params.put("weight", userInfo.getWeight());
        params.put("babyWeight", userInfo.getBabyWeight());
        params.put("babyHeight", userInfo.getBabyHeight());
        params.put("gravideBirthday", userInfo.getGravideBirthday());
        params.put("nickName", userInfo.getUserNickname());
        params.put("userAddress", userInfo.getUserAddress());
        params.put("babyNickName", userInfo.getBabyNickname());
        // Baby sex uses the same mapping and is left out when the text is neither 男 nor 女.
        if (userInfo.getBabySex().equals("男")) {// 性别：0男，1女
            params.put("babySex", "0");
        } else if (userInfo.getBabySex().equals("女")) {
            params.put("babySex", "1");
        }
        params.put("babyBirthday", userInfo.getBabyDate());
        YzLog.e("updateInfo", params.getParamString());

        // A new client is created for every save; the callbacks below handle only that request.
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://app.service.example/user/setinfo18", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                YzLog.e("aa 上传结果", t.toString());

                try {
                    // The body is parsed as JSON. A missing "ret" or "message" key throws and only
                    // prints a stack trace, with no toast shown.
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String ret = jsonObject.getString("ret");
                    String message = jsonObject.getString("message");
                    // Only ret "0" counts as success; any other value shows the server's message,
                    // and the local edits stay in userInfo.
                    if ("0".equals(ret)) {
                        // Set before the reply data is parsed, so a later parsing failure still
                        // lets the caller see RESULT_OK.
                        isUpdate = "true";
                        AbToastUtil.showToast(getApplicationContext(), "保存成功");

                        JSONObject tempobj = jsonObject.getJSONObject("return_data");
                        userInfo.setUserID(tempobj.getString("userID"));
                        if (tempobj.getString("userSex") != null) {
                            if (tempobj.getString("userSex").equals("0")) {
                                userInfo.setUserSex("男");
                            } else if (tempobj.getString("userSex").equals("1")) {
                                userInfo.setUserSex("女");
                            }
                        }
                        userInfo.setUserIco(tempobj.getString("userIco"));

                        if (ResponseParserUtil.isKeyHave(tempobj, "userBirthday")) {
                            userInfo.setUserBirthday(tempobj.getString("userBirthday"));
                            AbSharedUtil.putString(getApplicationContext(), "birthday",
                                    tempobj.getString("userBirthday"));
                        }

                        if (ResponseParserUtil.isKeyHave(tempobj, "birthday")) {
                            userInfo.setUserBirthday(tempobj.getString("birthday"));
                            AbSharedUtil.putString(getApplicationContext(), "birthday",
                                    tempobj.getString("birthday"));
                        }

                        userInfo.setUserName(tempobj.getString("userName"));
                        userInfo.setHeight(tempobj.getString("height"));
                        userInfo.setWeight(tempobj.getString("weight"));

                        PelveviaSharedUtil.saveHeight(MyInfoActivity.this, "height", tempobj.getString("height"));
                        PelveviaSharedUtil.saveWeight(MyInfoActivity.this, "weight", tempobj.getString("weight"));

                        // The save reply carries the phone under "mobilePhone", while the fetch
                        // reply uses "userPhone".
                        userInfo.setUserPhone(tempobj.getString("mobilePhone"));
                        Log.e("ic", userInfo.getUserIco());
                        // The server's avatar URL replaces the local path stored earlier. An empty
                        // URL shows the default mother drawable.
                        if (!userInfo.getUserIco().equals("")) {
                            imageLoader.displayImage(userInfo.getUserIco(), imageView11, options);
                        } else {
                            imageView11.setImageResource(R.drawable.iv_default_momicon);

                        }

                        String nickName = tempobj.getString("nickName");
                        String userAddress = tempobj.getString("userAddress");
                        // The baby data sits in a nested "statusvalue" object with keys gender and
                        // birthday, unlike the flat babySex and babyBirthday keys of the fetch. A
                        // missing key throws and skips the preference writes below.
                        JSONObject statusvalue = tempobj.getJSONObject("statusvalue");
                        String babyIco = statusvalue.getString("babyIco");
                        String gender = statusvalue.getString("gender");
                        String babyNickName = statusvalue.getString("babyNickName");
                        String birthday = statusvalue.getString("birthday");
                        userInfo.setUserNickname(nickName);
                        userInfo.setUserAddress(userAddress);
                        userInfo.setBabyIcon(babyIco);
                        // As in the fetch, any gender other than "0" becomes 女.
                        if (gender.equals("0")) {// 性别：0男，1女
                            userInfo.setBabySex("男");
                        } else {
                            userInfo.setBabySex("女");
                        }

                        userInfo.setBabyNickname(babyNickName);
                        userInfo.setBabyDate(birthday);
                        if (!userInfo.getBabyIcon().equals("")) {
                            imageLoader.displayImage(userInfo.getBabyIcon(), ivBabyIcon, options);
                        } else {
                            ivBabyIcon.setImageResource(R.drawable.iv_default_babyicon);
                        }

                        PelveviaSharedUtil.saveBabybirthday(getApplicationContext(), "babayBirthday", userInfo
                                .getBabyDate());
                        PelveviaSharedUtil.saveBabySex(getApplicationContext(), "babysex", userInfo.getBabySex());
                        PelveviaSharedUtil
                                .saveBabyIcon(getApplicationContext(), "babyIcon", userInfo.getBabyIcon());
                        PelveviaSharedUtil.saveBabyNickname(getApplicationContext(), "babyNickname", userInfo
                                .getBabyNickname());
                        // Persists the merged object once all the server values have been copied
                        // in.
                        PelveviaSharedUtil.saveUserInfo(userInfo, getApplicationContext(), "userInfo");

                    } else {
                        AbToastUtil.showToast(getApplicationContext(), message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // Network failure only shows the message; userInfo keeps the local edits, and
                // isUpdate is unchanged.
                AbToastUtil.showToast(getApplicationContext(), strMsg);

            }

        });
    }

    @Override
    // 拍照回调数据
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch ends with a break, so only one request code is handled, and super is still
        // called after the switch.
        switch (requestCode) {
        case PHOTOHRAPH:// 拍照
            if (resultCode != RESULT_OK) {
                break;
            }
            // 设置文件保存路径这里放在跟目录下
            File picture = new File(filePath);
            // A cancelled capture leaves the file alone. Otherwise the photo the camera wrote to
            // filePath is sent to the crop screen.
            startPhotoZoom(Uri.fromFile(picture));
            YzLog.e("aaaaa PHOTOHRAPH", filePath + " -----");
            break;
        case PHOTOZOOM:
            // 选择图片库
            if (data != null) {
                // A cancelled gallery pick returns null data and nothing happens; otherwise the
                // chosen content URI is cropped.
                startPhotoZoom(data.getData());
                YzLog.e("aaaaa PHOTOZOOM", data.getData() + " -----");
            }
            break;
        case PHOTORESOULT:
            // 结果
            if (data != null) {
                Bundle extras = data.getExtras();
                // A "data" bitmap extra is preferred. Because return-data is false, the crop
                // usually writes to filePath instead, which is decoded as the fallback.
                if (extras != null || resultCode == RESULT_OK) {
                    // The bitmap is kept in the application class's static mBitmap field; if
                    // neither source gives a bitmap the branch stops before saving or uploading.
                    MailvApplication.mBitmap = extras != null ? (Bitmap) extras.getParcelable("data") : null;
                    if (MailvApplication.mBitmap == null) {
                        MailvApplication.mBitmap = BitmapFactory.decodeFile(filePath);
                    }
                    if (MailvApplication.mBitmap == null) {
                        break;
                    }
                    imageView11.setImageBitmap(ScreenShotUtil.toRoundBitmap(MailvApplication.mBitmap));
                    // Rewrites the file as JPEG at quality 100 so the upload reads a real file,
                    // then updateUserInfo attaches it.
                    savePic(MailvApplication.mBitmap, new File(filePath));
                    updateUserInfo();

                    // The file is deleted right after the save call returns, so the next save will
                    // not attach the same avatar.
                    picture = new File(filePath);
                    deleteFile(picture);

                }
            }
            break;
        case PHOTOHRAPHBABY:// 拍照
            if (resultCode != RESULT_OK) {
                break;
            }
            // 设置文件保存路径这里放在跟目录下
            File picture2 = new File(filePathBaby);
            // Baby capture follows the same path as the mother's, using the baby file and
            // startPhotoZoom2.
            startPhotoZoom2(Uri.fromFile(picture2));
            break;
        case PHOTOZOOMBABY:
            // 选择图片库
            if (data != null) {
                startPhotoZoom2(data.getData());
            }
            break;
        case PHOTORESOULTBABY:
            // 结果
            YzLog.e("aa PHOTORESOULTBABY", data + "   -----");
            // Same steps as PHOTORESOULT, but using filePathBaby and the baby avatar view.
            if (data != null) {
                Bundle extras2 = data.getExtras();
                if (extras2 != null || resultCode == RESULT_OK) {
                    MailvApplication.mBitmap = extras2 != null ? (Bitmap) extras2.getParcelable("data") : null;

                    if (MailvApplication.mBitmap == null) {
                        MailvApplication.mBitmap = BitmapFactory.decodeFile(filePathBaby);
                    }
                    if (MailvApplication.mBitmap == null) {
                        break;
                    }
                    ivBabyIcon.setImageBitmap(ScreenShotUtil.toRoundBitmap(MailvApplication.mBitmap));
                    savePic(MailvApplication.mBitmap, new File(filePathBaby));
                    updateUserInfo();

                    picture2 = new File(filePathBaby);
                    deleteFile(picture2);
                }
            }
            break;
        case 101:

            if (data != null) {
                // The picker returns both the chosen "value" and the "type" it was opened with;
                // "babySex" goes to the baby view, and any other type goes to the mother's sex.
                String value = data.getExtras().getString("value");
                String type = data.getExtras().getString("type");
                YzLog.e("aa 101", value);
                if (type.equals("babySex")) {

                    tv_baby_sex.setText(value);
                    tv_baby_sex.setTextColor(getResources().getColor(R.color.person_shenhui));
                } else {
                    tvSex.setText(value);
                    tvSex.setTextColor(getResources().getColor(R.color.person_shenhui));
                }
                // Each picker result triggers a full save, so picking a single field sends the
                // whole profile.
                updateUserInfo();
            }

            break;
        case 102:

            if (data != null) {
                String value = data.getExtras().getString("value");
                tvShengao.setText(value);
                tvShengao.setTextColor(getResources().getColor(R.color.person_shenhui));
                updateUserInfo();
                YzLog.e("aa 102", value);
            }

            break;
        case 103:

            if (data != null) {
                String value = data.getExtras().getString("value");
                tvTizhong.setText(value);
                tvTizhong.setTextColor(getResources().getColor(R.color.person_shenhui));
                updateUserInfo();
                YzLog.e("aa 103", value);
            }

            break;
        case 104:

            if (data != null) {
                String value = data.getExtras().getString("value");
                String type = data.getExtras().getString("type");
                // Request 104 is shared by both date pickers; "babyDate" selects the baby view,
                // and anything else updates the mother's birthday.
                if (type.equals("babyDate")) {
                    tv_baby_date.setText(value);
                    tv_baby_date.setTextColor(getResources().getColor(R.color.person_shenhui));
                } else {
                    tvBrithday.setText(value);
                    tvBrithday.setTextColor(getResources().getColor(R.color.person_shenhui));
                }
                updateUserInfo();
                YzLog.e("aa 104", value);
            }

            break;
        case 105:

            if (data != null) {
                String value = data.getExtras().getString("value");
                YzLog.e("phone", value);
                // A non-empty number fills and recolours the phone text. No save happens here; the
                // number is sent with the next save.
                if (value.length() > 0) {
                    tvphone.setText(value);
                    tvphone.setTextColor(getResources().getColor(R.color.person_shenhui));
                }
            }

            break;
        // Writes the value into the baby sex view and saves, like the "babySex" branch of 101.
        case 109:
            if (data != null) {
                String value = data.getExtras().getString("value");
                tv_baby_sex.setText(value);
                tv_baby_sex.setTextColor(getResources().getColor(R.color.person_shenhui));
                updateUserInfo();
                YzLog.e("aa 109", value);
            }
            break;

        case 110:
            if (data != null) {
                String value = data.getExtras().getString("value");
                tvTizhong.setText(value);
                tvTizhong.setTextColor(getResources().getColor(R.color.person_shenhui));
                updateUserInfo();
                YzLog.e("aa 110", value);
            }
            break;
        case 111:
            if (data != null) {
                String value = data.getExtras().getString("value");
                etAddress.setText(value);
                // The address text is set and the profile saved; its colour is not changed here.
                updateUserInfo();
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Camera callback for the mother's photo. It decodes the JPEG bytes, turns the image 270
     * degrees when the device is in portrait, and writes the result as JPEG at quality 100 to
     * filePath.
     */
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                Bitmap bMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Configuration config = getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏时需要旋转一下相片
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    // For a 640x480 capture the 270 degree turn gives a 480x640 bitmap, matching
                    // portrait orientation.
                    matrix.postRotate(270);
                    bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);// 通过createBitmap将图片旋转
                }
                BitmapFactory.decodeByteArray(data, 0, data.length);
                File file = new File(filePath);
                // Opening the stream creates filePath or overwrites it; any failure is caught
                // below and only printed.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

                bMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Identical to the callback above, except that it writes to filePathBaby.
     */
    Camera.PictureCallback jpeg2 = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                Bitmap bMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Configuration config = getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏时需要旋转一下相片
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(270);
                    bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);// 通过createBitmap将图片旋转
                }
                BitmapFactory.decodeByteArray(data, 0, data.length);
                File file = new File(filePathBaby);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

                bMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Opens the crop screen on the given image. The crop is square, the output is 120x120, and the
     * output is written to imageUri.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);

        // Returning the crop through a file rather than as intent data is what the PHOTORESOULT
        // branch relies on when it falls back to decoding filePath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);

        // The result comes back as PHOTORESOULT, where the bitmap is shown, saved and uploaded.
        startActivityForResult(intent, PHOTORESOULT);
    }

    // 裁剪宝宝头像
    public void startPhotoZoom2(Uri uri) {
        // Same crop settings, but the output goes to imageUriBaby and the result comes back as
        // PHOTORESOULTBABY.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriBaby);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);

        startActivityForResult(intent, PHOTORESOULTBABY);
    }

    private void savePic(Bitmap bitmap, File photo) {

        try {
            // Overwrites the target file with a JPEG at quality 100. Errors are only printed, so
            // the caller goes on to save with whatever file is there.
            OutputStream stream = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除图片
     * 
     * @param file
     */
    private void deleteFile(File file) {

        // A missing file only logs. A plain file is deleted. A directory has its children deleted
        // first, recursively, and then itself.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            YzLog.e("文件不存在！", "\n");
        }
    }

    /**
     * 判断文件是否存在 为个人信息健康档案图片加载时做出判断
     * 
     * @param file
     * @return
     */
    private boolean fileIsExists(String file) {
        // Returns true only when the path exists. A missing path returns false, and so does any
        // exception, such as a null path making new File throw NullPointerException.
        try {
            File f = new File(file);
            if (!f.exists()) {
                return false;

            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 友盟监测统计
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and session resume are recorded here and matched by the page end and pause
        // calls in onPause, with the same page name, so time on this screen can be measured.
        MobclickAgent.onPageStart("我的信息"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with onResume's calls using the same page name, or the page's visit is not
        // closed.
        MobclickAgent.onPageEnd("我的信息");
        MobclickAgent.onPause(this);
    }

    /*
     * 方法: onKeyDown(int keyCode, KeyEvent event)<br>
     * 描述: 重写点击返回键方法<br>
     * 参数: @param keyCode 按键代码
     * 参数: @param event 按键事件 参数: @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the back key it applies the same result rule as the title bar arrow, then finishes
        // and hides the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate.equals("true") && type != null && !type.equals("")) {
                if (type.equals("healthRecord")) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                }
            }

            finish();
            hintKbOne();
        }

        // Every key event, back included, is still passed to the superclass after this handling.
        return super.onKeyDown(keyCode, event);
    }
}
