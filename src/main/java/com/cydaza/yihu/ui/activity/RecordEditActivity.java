/*
 * Edits one day's care record for a patient and posts it to the server. The intent supplies the
 * date, the patient name, the record items and, for an existing record, its values, which are
 * loaded into values keyed by item id. Child screens return edited values or photos through
 * onActivityResult; each result replaces the entry for its item id and sets dirty. submitRecord
 * uploads every value and the chosen photos in one multipart POST. confirmExit uses dirty to
 * decide between finishing and asking whether to save.
 */
package com.cydaza.yihu.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.qoo.common.util.ImageUtils;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordInfo;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class RecordEditActivity extends BaseActivity {

    ArrayList<RecordItem> items;
    /**
     * One RecordValue per item id. put replaces any earlier value for the same item, so only the
     * latest edit of each item is kept.
     */
    HashMap<String, RecordValue> values = new HashMap<>();
    /**
     * Item id that the next photo result (request 3) is stored under. While it is null, returned
     * photos are ignored.
     */
    String selectedImageKey;
    /**
     * Set by each accepted edit and read by confirmExit.
     */
    boolean dirty = false;
    /**
     * Local photo path per item id; submitRecord uploads these files.
     */
    private HashMap<String, String> imagePaths = new HashMap<>();
    private RecordInfo info;
    private ListView list;
    private RecordItemAdapter adapter;
    private Date date;
    private String patientName;
    private MyApp app;

    final void submitRecord() {
        showLoading();
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // 上传数据的时候把以前的都传上去...
        HashMap<String, RecordValue> cloneValues = (HashMap<String, RecordValue>) values.clone();
        // 上传照片
        if (imagePaths.size() > 0) {
            // Each photo is scaled to fit 1024x1024, cached as image_N and sent as images[N], with
            // imageMap[N] naming its item. In the copy sent, the item's first child id becomes
            // "image_N", so the screen keeps the photo's path. Two photos give image_0 and image_1.
            try {
                // Key iteration order is unspecified, so which photo becomes image_0 can vary;
                // imageMap[N] keeps each file tied to its item.
                Iterator<String> iterator = imagePaths.keySet().iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Cache file names depend only on index, so each submit overwrites the files
                    // from the previous one.
                    String targetPath = getCacheDir() + File.separator + "image_" + index;
                    ImageUtils.save(ImageUtils.load(imagePaths.get(key), 1024, 1024), targetPath);
                    params.put("images[" + index + "]", new File(targetPath));
                    params.put("imageMap[" + index + "]", key);
                    RecordValue imageValue = new RecordValue();
                    imageValue.id = key;
                    imageValue.values.add(new RecordValue());
                    imageValue.values.get(0).id = "image_" + index;
                    cloneValues.put(key, imageValue);
                    index++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing is posted without its photos: the record stays on screen to try again.
                hideLoading();
                ToastUtils.show(this, "照片读取失败,请重新选择");
                return;
            }
        }

        // The posted list has one entry per item id, in HashMap order.
        ArrayList<RecordValue> postValues = new ArrayList<>();
        for (RecordValue value : cloneValues.values()) {
            postValues.add(value);
        }
        params.put("data", RecordValue.toJson(postValues));
        params.put("date", DateUtil.formatDate(date));
        // app.getUserInfo() must be non-null here. Its uid goes in the body and its token,
        // URL-encoded, goes in the query string.
        params.put("uid", app.getUserInfo().getUid());
        params.put("patient_name", patientName);
        client.post(this, "https://api.nursing.example/v6/logs?access-token=" + URLEncoder.encode(app.getUserInfo().getToken()),
                params, new RecordSaveResponseHandler(this));

    }

    final void confirmExit() {
        if (dirty) {
            new AlertDialog.Builder(this).setMessage("编辑过的信息还没有保存,是否马上保存?")
                    .setPositiveButton("保存", new SaveRecordClick(this))
                    .setNegativeButton("不保存", new ExitRecordClick(this)).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 and 2 are handled the same way: the returned value replaces its item's entry
        // by id, the list is redrawn and the record is marked dirty.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            RecordValue selectedValue = (RecordValue) data.getSerializableExtra("record_value");
            values.put(selectedValue.id, selectedValue);
            // 更新界面
            adapter.notifyDataSetChanged();
            dirty = true;
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            RecordValue selectedValue = (RecordValue) data.getSerializableExtra("record_value");
            values.put(selectedValue.id, selectedValue);
            // 更新界面
            adapter.notifyDataSetChanged();
            dirty = true;
            // 照片
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            ArrayList<String> files = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first selected path is used. With no target item or no files, nothing
            // changes.
            if (selectedImageKey != null && files != null && files.size() > 0) {
                // 修改图片
                if (imagePaths.containsKey(selectedImageKey) && imagePaths.get(selectedImageKey).equals(files.get(0))) {
                    return;
                }
                imagePaths.put(selectedImageKey, files.get(0));
                // 存照片的地址...
                RecordValue imageContainer = new RecordValue();
                RecordValue imageValue = new RecordValue();
                // Id 为 item id 为 image 的路径...
                imageContainer.id = selectedImageKey;
                imageValue.id = files.get(0);
                imageContainer.values.add(imageValue);
                values.put(imageContainer.id, imageContainer);
                // 更新界面
                adapter.notifyDataSetChanged();
                dirty = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit);
        app = (MyApp) getApplication();
        patientName = getIntent().getStringExtra("patient");
        date = (Date) getIntent().getSerializableExtra("date");
        items = (ArrayList<RecordItem>) getIntent().getSerializableExtra("record_items");
        info = (RecordInfo) getIntent().getSerializableExtra("record_info");
        // A new record comes with no info, so values starts empty.
        if (info != null) {
            // put 值....
            for (RecordValue value : info.dataList) {
                values.put(value.id, value);
            }
        }
        list = (ListView) findViewById(R.id.list);
        adapter = new RecordItemAdapter(this, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new RecordItemClick(this));
        // 标题
        setTitleText(DateUtil.formatDate(date));
        Date now = new Date();
        // For a date 0 days from now, the formatted title is replaced with the word for today.
        if (DateUtil.daysBetweenDates(date, now) == 0) {
            setTitleText("今天");
        }
        setBackButton();
        // 拍照
        findViewById(R.id.page_record_camera).setOnClickListener(new RecordLeaveClick(this));
        // 保存
        setActionButton("保存", new RecordSaveClick(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity does not finish by itself and confirmExit
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The header's back arrow goes through the same check as the Back key.
        confirmExit();
    }


}
