/*
 * Lets the user build a custom dish from a name, cooking steps, a cropped photo and a list of
 * ingredients, then either submits it and opens an assessment screen or, in "recordSugarmama"
 * mode, posts the ingredients as a meal record and hands them back to the caller. onCreate reads
 * the intent extras first, because initView and the click handlers call equals on type, so the
 * caller has to supply that extra. A non-empty pkgid makes getDancaiInfo load an existing dish
 * into the shared nutriInfoLists and lock the name, picture and add controls. Ingredients return
 * from child screens through onActivityResult codes 101 (append) and 102 (replace by id). The
 * photo goes from camera or gallery to the system crop screen, then into MailvApplication.mBitmap
 * and a dish.png file on external storage, which postData uploads.
 */
package com.pelvevia.baby.activity.nutrition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.record.FoodDetailActivity;
import com.pelvevia.baby.adapter.nutrition.SelfRecipeAdapter;
import com.pelvevia.baby.application.MailvApplication;
import com.pelvevia.baby.customview.LoadingDialog;
import com.model.NutriInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自制菜品
 */
public class SelfRecipeActivity extends BaseActivity implements View.OnClickListener {

    public static final int NONE = 0;
    /**
     * Request codes for the photo flow, matched in onActivityResult; they must stay distinct from
     * the literal codes 101 and 102 used for ingredient results.
     */
    public static final int PHOTOHRAPH = 11;// 拍照
    public static final int PHOTOZOOM = 12;// 相册
    public static final int PHOTORESOULT = 13;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";// 格式
    private ImageButton iBtnTitleBarLeft;
    private TextView tvTitle; // 标题
    private int screenWidth;
    private int screenHeight;
    private TextView steps;
    private ImageView ivAddIngredient;
    private ListView lvSelfRecipe;
    private SelfRecipeAdapter adapter;
    private Context context;
    /**
     * Scratch slot holding the last ingredient received from a child screen or parsed from the
     * dish detail response; every reader overwrites it before use.
     */
    private NutriInfo nutriInfo;
    /**
     * Single list behind the adapter. It is appended by getDancaiInfo and result code 101, updated
     * in place by code 102, shrunk by long-click delete, and serialized by listToJson and
     * listToJsonArray, so every change must be followed by notifyDataSetChanged and a height
     * recalculation.
     */
    private ArrayList<NutriInfo> nutriInfoLists;
    private EditText etDishes;
    private EditText etCookingStep;
    /**
     * These empty defaults are replaced in onCreate by getStringExtra, which returns null for a
     * missing extra, so null and empty both have to be handled.
     */
    private String type = "";
    /**
     * Id of an existing dish; non-empty switches the screen to loading that dish. postData
     * overwrites it with the dishID the server returns, so a later submit sends that id as dishID.
     */
    private String pkgid = "";
    private String mtid = "";
    private String insertTime = "";
    /**
     * Camera output target and temporary source for cropping; the crop result handler deletes it
     * after the cropped image is saved as dish.png.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/tempdishes.jpg";
    private LoadingDialog dialog;
    private TextView biaoqian1;
    private TextView biaoqian2;
    private TextView biaoqian3;
    private ImageView ivDishesPicture;
    private LinearLayout linearPic;
    private LinearLayout linearDefaultPicture;
    /**
     * Set only by getDancaiInfo and returned to the caller in recordSugarmama mode; it stays empty
     * when no dish was loaded.
     */
    private String dishName = "";
    private String userID;

    // 拍照回调：竖屏时旋转图片后保存到临时文件
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // Decodes the JPEG bytes, rotates them 270 degrees when the activity is in
                // portrait, and writes the result as a quality-100 JPEG to filePath, overwriting
                // any earlier capture. Any failure is only printed.
                Bitmap bMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Configuration config = getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(270.0F);
                    Bitmap bMapRotate = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix,
                            true);
                    bMap = bMapRotate;
                }
                BitmapFactory.decodeByteArray(data, 0, data.length);
                File file = new File(filePath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_recipe);
        context = this;
        // Extras must be read before initView runs, because initView branches on type.
        type = getIntent().getStringExtra("type");
        pkgid = getIntent().getStringExtra("pkgid");
        mtid = getIntent().getStringExtra("mtid");
        insertTime = getIntent().getStringExtra("insertTime");
        // 分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size in pixels for the current orientation, used by startPhotoZoom to choose the
        // crop shape and output size.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        initView();
        initData();
        // The loading dialog is created after initData, which may already have started the
        // getDancaiInfo request whose callbacks show and dismiss it.
        dialog = new LoadingDialog(context, "正在加载...");
    }

    private void initData() {
        // The adapter keeps a reference to this same list instance, so later code mutates the list
        // in place rather than replacing it.
        nutriInfoLists = new ArrayList<NutriInfo>();
        nutriInfoLists.clear();
        adapter = new SelfRecipeAdapter(context, nutriInfoLists);
        lvSelfRecipe.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Only a non-empty dish id triggers the remote load; a null or empty pkgid leaves the list
        // empty for manual entry.
        if (pkgid != null && !"".equals(pkgid)) {
            getDancaiInfo();
        }

        lvSelfRecipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In record mode a tap opens the ingredient chooser with the tapped item and waits
                // for code 102, which replaces the entry with the same id; otherwise it opens the
                // read-only food detail screen for that ingredient id.
                if (type.equals("recordSugarmama")) {
                    // 从饮食记录进入 点击进入选择食材页面
                    Intent intent = new Intent(context, SelfIngredientChooseActivity.class);
                    intent.putExtra("nutriInfo", (Serializable) nutriInfoLists.get(position));
                    intent.putExtra("type", "recordSugarmama");
                    startActivityForResult(intent, 102);// 获取选择结果
                } else {
                    Intent ii = new Intent(context, FoodDetailActivity.class);
                    ii.putExtra("userID", "");
                    ii.putExtra("nfid", nutriInfoLists.get(position).getId());
                    startActivity(ii);
                }
            }
        });
        // Delete by long press is registered only for a new dish outside record mode, so loaded
        // dishes and record-mode lists cannot be shortened here.
        if (((pkgid == null || "".equals(pkgid)) && !type.equals("recordSugarmama"))) {
            lvSelfRecipe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                        long id) {
                    new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("是否确定删除?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    // position is captured when the long press happens, and the
                                    // item at that index is removed once the user confirms.
                                    nutriInfoLists.remove(position);
                                    adapter.notifyDataSetChanged();
                                    // The list view is sized to its children, so its height has to
                                    // be recomputed after each removal or the last rows stay blank
                                    // or clipped.
                                    ViewUtil.setListViewHeightBasedOnChildren(lvSelfRecipe);
                                }
                            }).setNegativeButton("取消", null).create().show();
                    return true;
                }
            });
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
        tvTitle.setText("自制菜单");
        iBtnTitleBarLeft.setOnClickListener(this);
        TextView tvRight = (TextView) findViewById(R.id.tv_titlebar_right);
        tvRight.setVisibility(View.VISIBLE);
        // The right title button becomes the confirm action in record mode and the assess action
        // otherwise; onClick branches on the same type value.
        if (type.equals("recordSugarmama")) {
            tvRight.setText("确定");
        } else {
            tvRight.setText("评估");
        }
        tvRight.setOnClickListener(this);
        steps = (TextView) findViewById(R.id.cooking_steps);
        etDishes = (EditText) findViewById(R.id.et_self_recipe_dishes);
        etCookingStep = (EditText) findViewById(R.id.et_self_recipe_cooking_steps);
        linearPic = (LinearLayout) findViewById(R.id.linear_pic);
        linearDefaultPicture = (LinearLayout) findViewById(R.id.linear_dishes_default_picture);
        ivDishesPicture = (ImageView) findViewById(R.id.iv_dishes_picture);
        biaoqian1 = (TextView) findViewById(R.id.biaoqian1);
        biaoqian2 = (TextView) findViewById(R.id.biaoqian2);
        biaoqian3 = (TextView) findViewById(R.id.biaoqian3);
        linearPic.setOnClickListener(this);
        ivAddIngredient = (ImageView) findViewById(R.id.iv_self_recipe_add_ingredient);
        ivAddIngredient.setOnClickListener(this);
        lvSelfRecipe = (ListView) findViewById(R.id.lv_self_recipe);
        // Transparent selector so a pressed row shows no highlight; the height call below runs
        // once on the still-empty list.
        lvSelfRecipe.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 动态设置ListView的高度
        ViewUtil.setListViewHeightBasedOnChildren(lvSelfRecipe);
    }

    /***
     * 隐藏输入键盘
     */
    private void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when the input manager is active and the focused view is
        // attached to a window; otherwise it does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 将nutriInfoList连同dishid转化成json对象
     */
    private String listToJsonArray() {

        // Builds the record payload as {"dishid": pkgid, "foodlist": [...]}, where each element
        // has nfid, name, imgurl, value, unit and type. With two ingredients, foodlist holds two
        // objects in list order.
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a missing pkgid extra
            // produces an object with no dishid key.
            jsonObject.put("dishid", pkgid);

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < nutriInfoLists.size(); i++) {
                JSONObject jsonObject2 = new JSONObject();
                NutriInfo nutriInfo = nutriInfoLists.get(i);
                // Each item has its own catch, so a failing field still appends that item's partly
                // filled object and the loop continues with the next ingredient.
                try {
                    jsonObject2.put("nfid", nutriInfo.getId());
                    jsonObject2.put("name", nutriInfo.getName());
                    jsonObject2.put("imgurl", nutriInfo.getImg());

                    jsonObject2.put("value", nutriInfo.getValue());
                    jsonObject2.put("unit", nutriInfo.getUnit());

                    jsonObject2.put("type", nutriInfo.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject2);
            }
            jsonObject.put("foodlist", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject.toString();// json对象提交

    }

    /**
     * 发送数据给服务器
     */
    private void postAddFood() {
        // Sends the ingredient list to the record endpoint. onClick calls finish() right after
        // this, so the response is handled after the activity has closed. A failure is shown as a
        // toast.
        AjaxParams params = RequestUtil.getRequestAjaxParams(context);
        String json = listToJsonArray();// 转换后
        YzLog.e("aa--vv 添加糖妈妈餐食", " " + json);
        // mtid and insertTime come straight from the intent extras; obj carries the JSON built
        // above, and type "2" marks self-made ingredients, matching the ingredient picker's type
        // extra.
        params.put("insertTime", insertTime);
        params.put("mtid", mtid);
        params.put("type", "2");// 显示自制食材类型为2
        params.put("obj", json);

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://app.nutrition-service.example/sugarmama/addfood", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    YzLog.e("aa--添加糖妈妈餐食", " " + t.toString());
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String ret = jsonObject.getString("ret");// 状态码
                    String message = jsonObject.getString("message");
                    // ret "0" needs no action because the activity has already finished. ret "4"
                    // shows the server message and opens the login screen with exit "Y". Any other
                    // ret only shows the message.
                    if ("0".equals(ret)) {

                    } else if ("4".equals(ret)) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        Intent in = new Intent(context, LoginActivity.class);
                        in.putExtra("exit", "Y");
                        startActivity(in);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Toast.makeText(context, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button, the picture area, the add-ingredient icon and the
        // right title button, and dispatches on view id.
        switch (v.getId()) {
        case R.id.iBtn_titlebar_left:
            // 收键盘
            hintKbOne();
            finish();
            break;
        case R.id.linear_pic:
            // 收键盘
            hintKbOne();
            // Item index 0 opens the gallery and 1 opens the camera; the order of this array must
            // match the index check below.
            final CharSequence[] items = { "相册", "拍照" };
            AlertDialog dlg = new AlertDialog.Builder(context).setTitle("请选择")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // 这里item是根据选择的方式
                            if (item == 0) {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        IMAGE_UNSPECIFIED);
                                startActivityForResult(intent, PHOTOZOOM);
                            } else {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full image to filePath instead of
                                // returning it in the result intent, which is why the PHOTOHRAPH
                                // result reads the file.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(intent, PHOTOHRAPH);
                            }
                        }
                    }).create();
            dlg.show();
            break;
        case R.id.iv_self_recipe_add_ingredient:
            // 自制添加食材
            Intent intentRecipe = new Intent(context, ActNutriSort.class);
            // 添加食材的neid的类型为4 能量
            intentRecipe.putExtra("neid", "4");
            intentRecipe.putExtra("neidName", "能量");
            intentRecipe.putExtra("userID", "");
            intentRecipe.putExtra("type", "2");// 显示自制食材类型为2
            // The picker returns the chosen ingredient in a "nutriInfo" extra under code 101,
            // which appends it to the list.
            startActivityForResult(intentRecipe, 101);
            break;
        case R.id.tv_titlebar_right:
            // Record mode posts the ingredients, then returns the list and dish name at once and
            // finishes without waiting for the post's response; the target class of this intent
            // only carries the extras to the caller.
            if (type.equals("recordSugarmama")) {
                // 糖妈妈跳转回传
                postAddFood();

                Intent intent1 = new Intent(context, IngredientSearchActivity.class);
                intent1.putExtra("nutriInfoLists", nutriInfoLists);
                intent1.putExtra("dishName", dishName);
                intent1.putExtra("type", "");
                setResult(RESULT_OK, intent1);
                finish();
            } else {
                // Only nfid and value of each ingredient are sent for a custom dish.
                String json = listToJson();
                YzLog.e("ssss json", json);
                // A dish loaded by getDancaiInfo, which hides the steps edit box, takes its steps
                // from the read-only steps TextView and skips validation.
                if (pkgid != null && !"".equals(pkgid) && etCookingStep.getVisibility() != View.VISIBLE) {
                    postData(etDishes.getText().toString().trim(), steps.getText().toString().trim(), json);
                } else {
                    String name = etDishes.getText().toString().trim();
                    String cookStep = etCookingStep.getText().toString().trim();
                    // Checks run in order (name, then steps, then at least one ingredient), and
                    // only the first missing item gets a toast; nothing is posted until all three
                    // pass.
                    if (name.equals("") || cookStep.equals("") || nutriInfoLists.size() <= 0) {
                        if (name.equals("")) {
                            Toast.makeText(context, "菜名不能为空", Toast.LENGTH_SHORT).show();
                        } else if (cookStep.equals("")) {
                            Toast.makeText(context, "做菜步骤不能为空", Toast.LENGTH_SHORT).show();
                        } else if (nutriInfoLists.size() <= 0) {
                            Toast.makeText(context, "记得添加食材噢", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        postData(name, cookStep, json);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    private void postData(String name, String cookStep, String json) {
        // Sends the dish name, steps and ingredient JSON to the custom-dish endpoint; on ret "0"
        // it opens the assessment screen for the returned dish id.
        AjaxParams params = RequestUtil.getRequestAjaxParams(context);
        params.put("name", name);
        // dishID is sent only for a known dish, so the server can tell an update from a new dish.
        if (pkgid != null && !"".equals(pkgid)) {
            params.put("dishID", pkgid);
            Log.e("dishid", pkgid);
        }

        // The picture is attached only when no pkgid extra was passed at all and a cropped picture
        // is showing; an empty pkgid does not take this path.
        if (pkgid == null) {
            if (ivDishesPicture.getVisibility() == View.VISIBLE) {
                // If dish.png does not exist, the exception is caught and the request goes out
                // without a picture.
                try {
                    params.put("imgdata", new File(Environment.getExternalStorageDirectory() + "/dish.png"));
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        }
        params.put("cookStep", cookStep);
        params.put("foodList", json);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("https://app.nutrition-service.example/nutrition/customdish", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    dialog.dismiss();
                    YzLog.e("aa 上传结果", t.toString());
                    JSONObject jsonObject = new JSONObject(t.toString());
                    String ret = jsonObject.getString("ret");// 状态码
                    String message = jsonObject.getString("message");
                    // On success the saved picture file is deleted, and the dish id from the
                    // response replaces pkgid before the assessment screen opens.
                    if ("0".equals(ret)) {
                        File picture2 = new File(Environment.getExternalStorageDirectory() + "/dish.png");
                        ScreenShotUtil.deleteFile(picture2);
                        JSONObject dish = jsonObject.getJSONObject("dish");
                        // Because pkgid now holds this id, a second submit sends it as dishID, yet
                        // still runs validation because the steps edit box stays visible.
                        pkgid = dish.getString("dishID");
                        // 跳转评估界面
                        Intent intentAssess = new Intent(context, SingleDishAssementActivity.class);
                        intentAssess.putExtra("dishID", pkgid);
                        startActivity(intentAssess);
                    } else if ("4".equals(ret)) {
                        dialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        Intent in = new Intent(context, LoginActivity.class);
                        in.putExtra("exit", "Y");
                        startActivity(in);
                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure only closes the dialog and shows nothing to the user.
                dialog.dismiss();
            }
        });

    }

    /**
     * 将nutriInfoList转化成json
     */
    private String listToJson() {
        // Produces a bare array of {nfid, value}; for example, two ingredients with ids 12 and 30
        // and values 100 and 50 give [{"nfid":"12","value":"100"},{"nfid":"30","value":"50"}].
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < nutriInfoLists.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            NutriInfo nutriInfo = nutriInfoLists.get(i);
            try {
                jsonObject.put("nfid", nutriInfo.getId());
                jsonObject.put("value", nutriInfo.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();// 转成后台需要的才可以调用接口

    }

    /**
     * 将bitmap对象保存为图片文件
     * 
     * @param bitmap
     * @param photo
     */
    private void savePic(Bitmap bitmap, File photo) {
        try {
            // Writes the bitmap as PNG, which is lossless, so the quality value has no effect; a
            // missing directory or write error is only printed.
            OutputStream stream = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results from the camera, gallery, crop screen and the two ingredient screens;
        // each branch checks its own preconditions before touching the intent.
        switch (requestCode) {
        // On RESULT_OK the camera path passes the temp file URI straight to the crop step.
        case PHOTOHRAPH:
            if (resultCode != RESULT_OK) {
                break;
            }
            File picture = new File(filePath);
            startPhotoZoom(Uri.fromFile(picture));
            YzLog.e("aaa paizhao", "paizhao" + Uri.fromFile(picture));
            break;
        case PHOTOZOOM:
            // A gallery pick returns a content URI that goes directly to cropping; a cancelled
            // pick has null data and is ignored.
            if (data != null) {
                startPhotoZoom(data.getData());
                YzLog.e("aaa 相册", "相册" + data.getData());
            }
            break;
        case PHOTORESOULT:
            if (data != null) {
                // startPhotoZoom asks for return-data, so the cropped bitmap arrives as the "data"
                // parcelable in the extras rather than as a file.
                Bundle extras = data.getExtras();
                YzLog.e("aaa 处理", "处理后" + extras.getParcelable("data"));
                if (extras.getParcelable("data") != null) {
                    // The cropped bitmap is kept in a static application field, so it outlives
                    // this activity until something replaces it.
                    MailvApplication.mBitmap = (Bitmap) extras.getParcelable("data"); // 裁剪后的图片
                    linearDefaultPicture.setVisibility(View.GONE);
                    ivDishesPicture.setVisibility(View.VISIBLE);
                    ivDishesPicture.setImageBitmap(MailvApplication.mBitmap);
                    if (MailvApplication.mBitmap != null) {
                        savePic(MailvApplication.mBitmap, new File(Environment.getExternalStorageDirectory()
                                + "/dish.png"));
                    }
                    // After the crop is saved as dish.png, the camera temp file is deleted;
                    // dish.png itself is kept for postData's upload.
                    File picture1 = new File(filePath);
                    File picture2 = new File(Environment.getExternalStorageDirectory() + "/dish.png");
                    ScreenShotUtil.deleteFile(picture1);
                } else {
                    // A crop with no bitmap brings back the placeholder and hides the picture
                    // view, which also stops postData from attaching dish.png.
                    linearDefaultPicture.setVisibility(View.VISIBLE);
                    ivDishesPicture.setVisibility(View.GONE);

                }
            }
            break;

        case 101:
            if (data != null) {
                // Appends the picked ingredient; duplicates are not checked, so picking the same
                // food twice adds two rows.
                nutriInfo = (NutriInfo) data.getExtras().getSerializable("nutriInfo");
                nutriInfoLists.add(nutriInfo);
                adapter.notifyDataSetChanged();
                // 动态设置ListView的高度
                ViewUtil.setListViewHeightBasedOnChildren(lvSelfRecipe);
            }
            break;
        case 102:
            if (data != null) {
                nutriInfo = (NutriInfo) data.getExtras().getSerializable("nutriInfo");
                // Replaces every entry whose id matches the returned ingredient; if none matches,
                // the list is left unchanged.
                String id = nutriInfo.getId();
                for (int i = 0; i < nutriInfoLists.size(); i++) {
                    if (id.equals(nutriInfoLists.get(i).getId())) {
                        nutriInfoLists.set(i, nutriInfo);
                    }
                }
                adapter.notifyDataSetChanged();
                // 动态设置ListView的高度
                ViewUtil.setListViewHeightBasedOnChildren(lvSelfRecipe);
            }
            break;

        default:
            break;
        }

    }

    public void startPhotoZoom(Uri uri) {
        // 截图
        YzLog.e("screenWidth", screenWidth + "  " + screenHeight);

        // Starts the system crop screen, whose result arrives under PHOTORESOULT. One device model
        // and screens up to 720x1280 get a 1:1 crop at 300x300; larger screens get 2:1 at
        // 1200x600. A 1080x1920 portrait screen therefore gets 2:1, and so does a 720x1280 device
        // in landscape, because its width of 1280 exceeds 720.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是裁剪
        intent.putExtra("crop", "true");

        // This single device model is matched by exact model string and always gets the square
        // crop, whatever its screen size.
        if (Build.MODEL.equals("HUAWEI MT7-TL10")) {
            YzLog.e("手机型号11", Build.MODEL);
            // 按正方形来截取
            // 裁剪框比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 输出图片大小
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
        } else {
            // average and small
            if (screenHeight <= 1280 && screenWidth <= 720) {
                // 裁剪框比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // 输出图片大小
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
            } else {
                // Large set
                YzLog.e("手机型号22", Build.MODEL);
                // 裁剪框比例 /*width:height*/
                intent.putExtra("aspectX", 2);
                intent.putExtra("aspectY", 1);
                // 输出图片大小
                intent.putExtra("outputX", 1200);
                intent.putExtra("outputY", 600);
            }
        }
        // Makes the crop screen return the bitmap inside the result intent, which the PHOTORESOULT
        // branch reads from the extras.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);

    }

    /**
     * 获取单品信息
     */
    public void getDancaiInfo() {
        // Posts pkgid to the dish detail endpoint; onStart shows the loading dialog and onFinish
        // dismisses it whatever the outcome.
        AbRequestParams params = RequestUtil.getRequestParams(this);
        params.put("dishID", pkgid);
        AbHttpUtil.getInstance(this).post("https://app.nutrition-service.example/nutrition/dishdetail", params,
                new PelveviaRequestListener(this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    protected void onMailvSuccess(JSONObject obj) {
                        try {
                            YzLog.e("食材详情", obj.toString());
                            // A JSONException at any point stops parsing, but the fields already
                            // set before it keep their values.
                            JSONObject dish = obj.getJSONObject("dish");
                            dishName = dish.getString("name");
                            tvTitle.setText(dishName);
                            etDishes.setText(dishName);
                            // The loaded dish's name, ingredient list and picture are locked: the
                            // name box is disabled, the add icon hidden and the picture click
                            // removed.
                            etDishes.setEnabled(false);
                            AbImageLoader imageLoader = AbImageLoader.getInstance(SelfRecipeActivity.this);
                            linearDefaultPicture.setVisibility(View.GONE);
                            ivAddIngredient.setVisibility(View.GONE);
                            linearPic.setOnClickListener(null);
                            // 路径为空时显示的图片
                            imageLoader.setEmptyImage(R.drawable.home_icon_4);
                            // 设置显示图片显示时的加载图片
                            imageLoader.setLoadingImage(R.drawable.home_icon_4);
                            // 加载失败时显示的图片
                            imageLoader.setErrorImage(R.drawable.home_icon_4);
                            imageLoader.display(ivDishesPicture, dish.getString("imgUrl"));
                            // Tags are optional. One to three tags fill that many labels, and each
                            // label becomes visible only if its text is non-empty.
                            if (ResponseParserUtil.isKeyHave(dish, "tag")) {
                                List<String> biaoqianList = new ArrayList<String>();
                                JSONArray tagArray = dish.getJSONArray("tag");
                                for (int i = 0; i < tagArray.length(); i++) {
                                    String tag = tagArray.getString(i);
                                    biaoqianList.add(tag);
                                }
                                if (biaoqianList != null && biaoqianList.size() > 0) {
                                    // Labels start hidden. An empty array is skipped by the size
                                    // check, and four or more tags fall to default, so no label is
                                    // shown.
                                    switch (biaoqianList.size()) {
                                    case 1:
                                        biaoqian1.setText(biaoqianList.get(0));
                                        if (biaoqianList.get(0).length() > 0) {
                                            biaoqian1.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case 2:
                                        biaoqian1.setText(biaoqianList.get(0));
                                        if (biaoqianList.get(0).length() > 0) {
                                            biaoqian1.setVisibility(View.VISIBLE);
                                        }
                                        biaoqian2.setText(biaoqianList.get(1));
                                        if (biaoqianList.get(1).length() > 0) {
                                            biaoqian2.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case 3:
                                        biaoqian1.setText(biaoqianList.get(0));
                                        if (biaoqianList.get(0).length() > 0) {
                                            biaoqian1.setVisibility(View.VISIBLE);
                                        }
                                        biaoqian2.setText(biaoqianList.get(1));
                                        if (biaoqianList.get(1).length() > 0) {
                                            biaoqian2.setVisibility(View.VISIBLE);
                                        }
                                        biaoqian3.setText(biaoqianList.get(2));
                                        if (biaoqianList.get(2).length() > 0) {
                                            biaoqian3.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            }
                            // The whole ingredient array is parsed into a temporary list before
                            // anything is added, so a bad item leaves nutriInfoLists untouched.
                            JSONArray list = dish.getJSONArray("list");
                            List<NutriInfo> tempList = new ArrayList<NutriInfo>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject litem = list.getJSONObject(i);
                                nutriInfo = new NutriInfo();
                                nutriInfo.setId(litem.getString("nfid"));
                                nutriInfo.setName(litem.getString("name"));
                                nutriInfo.setImg(litem.getString("imgurl"));
                                nutriInfo.setType(litem.getString("type"));
                                // The server's number and gram keys map to value and unit, the
                                // same fields listToJsonArray sends back as value and unit.
                                nutriInfo.setValue(litem.getString("number"));
                                nutriInfo.setUnit(litem.getString("gram"));
                                tempList.add(nutriInfo);
                            }
                            // Items are appended rather than replacing the list, so anything
                            // already in it stays in front of the loaded ingredients.
                            nutriInfoLists.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            ViewUtil.setListViewHeightBasedOnChildren(lvSelfRecipe);
                            steps.setText(dish.getString("cookStep"));
                            steps.setVisibility(View.VISIBLE);
                            // Hiding the steps edit box is the signal onClick checks to send these
                            // read-only steps without validation.
                            etCookingStep.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMailvFailure(String reason) {
                        // Shows the failure reason from the listener; the dialog is still
                        // dismissed in onFinish.
                        AbToastUtil.showToast(context, reason);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        // Page start and resume here pair with page end and pause in onPause under the same page
        // name, so the analytics library can time each visit.
        super.onResume();
        // 自制食谱
        MobclickAgent.onPageStart("自制食谱"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 自制食谱
        MobclickAgent.onPageEnd("自制食谱"); // 统计页面
        MobclickAgent.onPause(this);
    }
}
