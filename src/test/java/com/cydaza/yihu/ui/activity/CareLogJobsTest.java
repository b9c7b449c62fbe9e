/*
 * Drives the care-log screens under Robolectric against the ApiServerRule server, through the
 * CareTestBase helpers. Most tests open the first patient's logs from the patients' list and tap
 * day rows. Each started intent is turned into the next screen with next(), and that screen's
 * result is handed back with answer(). The tests rely on the seeded data: records exist for days
 * -1, -2 and -38, and none for today. Saves reach the server, so they are checked through the
 * screens or by querying the month directly.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordInfo;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;
import com.cydaza.yihu.request.MonthCareLogRequest;
import com.cydaza.yihu.request.RecordListRequest;
import com.cydaza.yihu.store.DateUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * A patient's care logs: the days of a month, the month picker, viewing a day's record and writing
 * one (text, options, option groups, a photo) that the server then keeps.
 */
public class CareLogJobsTest extends CareTestBase {
    /**
     * Once a record is saved, a photo's value is expected to be a server location starting with
     * this prefix, rather than the local file path the editor held before saving.
     */
    private static final String UPLOADS = "https://api.nursing.example/v6/uploads/";

    /** The care logs of the first patient (王秀兰), opened from the patients' list, once loaded. */
    private CareLogsActivity logs() {
        PatientListActivity list = patients().get();
        row(list, R.id.list_view, 0).findViewById(R.id.item_container).performClick();
        CareLogsActivity logs = next(list, CareLogsActivity.class);
        // The month's logs load asynchronously, so the method waits until day keys exist and the
        // refresh has stopped; tapping earlier would find no day rows.
        ApiServerRule.waitFor(() -> !logs.dayKeys.isEmpty() && !logs.refreshLayout.isRefreshing());
        return logs;
    }

    /** Taps the day, first picking its month in the title's month picker when another is shown. */
    private static void tapDay(CareLogsActivity logs, String day) {
        // Day keys are yyyy-MM-dd and currentMonthKey is a prefix of them, so a key outside the
        // shown month needs the month picker first.
        if (!day.startsWith(logs.currentMonthKey)) {
            logs.findViewById(R.id.title).performClick();
            ListView months = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            for (int i = 0; i < months.getCount(); i++) {
                // Each picker entry's text is matched as a prefix of the day key, so the entry for
                // the day's month is the one clicked.
                if (day.startsWith(months.getItemAtPosition(i).toString())) {
                    months.performItemClick(null, i, i);
                }
            }
            // Switching months reloads asynchronously; the method waits until the new month lists
            // the day and the refresh is over.
            ApiServerRule.waitFor(() -> logs.dayKeys.contains(day) && !logs.refreshLayout.isRefreshing());
        }
        // Day i of dayKeys sits at list position i + 1: row 1 holds today while dayKeys.get(0) is
        // today, as the first test checks.
        tapRow(logs, R.id.list, logs.dayKeys.indexOf(day) + 1);
    }

    /**
     * Returns the option at the given index within the option container of the group's row on a
     * group-select screen.
     */
    private static View option(Activity groups, int group, int option) {
        return ((ViewGroup) row(groups, R.id.list, group).findViewById(R.id.vg_options)).getChildAt(option);
    }

    /** Chooses the item's options on its option screen. */
    private void choose(RecordEditActivity editor, int item, int... options) {
        // Opens the item's option screen, taps each listed position, confirms with the right
        // button, then passes the result back; the editor only receives the choice through
        // answer().
        tapRow(editor, R.id.list, item);
        RecordItemSelectActivity select = next(editor, RecordItemSelectActivity.class);
        for (int option : options) {
            tapRow(select, R.id.list_view, option);
        }
        select.findViewById(R.id.right_button).performClick();
        answer(editor, select);
    }

    /** Picks a new picture file for the item through the photo picker; returns its path. */
    private String pickPhoto(RecordEditActivity editor, int item) throws Exception {
        tapRow(editor, R.id.list, item);
        PhotoPickerActivity picker = next(editor, PhotoPickerActivity.class);
        // The picker launches a system picker first; its result is faked with a real file so the
        // editor receives an actual image.
        Intent system = shadowOf(picker).getNextStartedActivity();
        File file = new File(app.getFilesDir(), "photo.png");
        // Writes a 64x48 PNG into the app's files directory so the photo can be decoded and shown
        // as a real picture.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        answer(editor, picker);
        return file.getPath();
    }

    /**
     * Reads the answer text shown on the editor's row for an item; value() and detail() let the
     * assertions compare the editor and the record screen line by line.
     */
    private static String value(Activity editor, int item) {
        return text(row(editor, R.id.list, item), R.id.txt_item_value);
    }

    private static String detail(Activity record, int position) {
        return text(row(record, R.id.list_view, position), R.id.record_info_item_detail);
    }

    @Test
    public void theMonthsDaysShowAndOpenTheirRecordOrTheEditor() {
        CareLogsActivity logs = logs();
        // The title is the current month, in this pattern, followed by the picker mark.
        String thisMonth = new SimpleDateFormat("yyyy年MM月").format(new Date());
        assertEquals(thisMonth + "▽", text(logs.getWindow().getDecorView(), R.id.title));
        assertEquals(day(0), logs.dayKeys.get(0));
        View today = row(logs, R.id.list, 1);
        assertEquals("今天", text(today, R.id.tv_care_logs_item_week));
        assertEquals("未记录 >", text(today, R.id.tv_care_logs_item_status));
        // Today has no record, so the tap starts the editor, not the record view, and passes the
        // day and the patient's name as extras.
        tapRow(logs, R.id.list, 1);
        Intent write = shadowOf(logs).getNextStartedActivity();
        assertEquals(RecordEditActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(day(0), DateUtil.formatDate((Date) write.getSerializableExtra("date")));
        assertEquals("王秀兰", write.getStringExtra("patient"));

        // 38 days back always lies in an earlier month, since no month has more than 31 days, so
        // tapDay goes through the month picker.
        tapDay(logs, day(-38));
        assertEquals(Arrays.asList(day(-38)), logs.dayKeys);
        String month = day(-38).substring(0, 4) + "年" + day(-38).substring(5, 7) + "月▽";
        assertEquals(month, text(logs.getWindow().getDecorView(), R.id.title));
        View logged = row(logs, R.id.list, 1);
        // A logged day shows no not-recorded text before the arrow, and its tags row holds one
        // icon per answered item, 2 for this seeded record.
        assertEquals(" >", text(logged, R.id.tv_care_logs_item_status));
        assertEquals(2, ((ViewGroup) logged.findViewById(R.id.ll_care_logs_item_tags)).getChildCount());
        // tapDay has already tapped the row; the intent it started carries the day's record, whose
        // date is the key that was tapped.
        Intent read = shadowOf(logs).getNextStartedActivity();
        assertEquals(RecordInfoActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(day(-38), ((RecordInfo) read.getSerializableExtra("record_info")).date);
    }

    @Test
    public void aRecordShowsItsTextOptionsAndGroupsReadOnly() {
        CareLogsActivity logs = logs();
        tapDay(logs, day(-2));
        // Day -2 was written by a care worker, so the record is read-only: the right button is
        // hidden and tapping a row starts nothing.
        RecordInfoActivity byWorker = next(logs, RecordInfoActivity.class);
        assertEquals("记录人: 张桂芳", text(row(byWorker, R.id.list_view, 0), R.id.worker_name));
        assertEquals(" 低热", detail(byWorker, 1));
        TextView fever = (TextView) row(byWorker, R.id.list_view, 1).findViewById(R.id.record_info_item_detail);
        // An abnormal answer is drawn in the warning colour.
        assertEquals(byWorker.getResources().getColor(R.color.text_color_warning), fever.getCurrentTextColor());
        assertEquals("午睡两小时，精神不错", detail(byWorker, 4));
        assertEquals(View.GONE, byWorker.findViewById(R.id.right_button).getVisibility());
        tapRow(byWorker, R.id.list_view, 0);
        assertNull(shadowOf(byWorker).getNextStartedActivity());

        tapDay(logs, day(-1));
        // Day -1 was written by the family, so the record shows an edit button.
        RecordInfoActivity byFamily = next(logs, RecordInfoActivity.class);
        assertEquals("编辑", text(byFamily.getWindow().getDecorView(), R.id.right_button));
        assertEquals(" 正常", detail(byFamily, 0));
        assertEquals(" 正常 正常", detail(byFamily, 2));
        tapRow(byFamily, R.id.list_view, 2);
        // The group screen opened from a record is read-only: the chosen option is selected, and
        // the others are disabled with no click listener.
        RecordGroupSelectActivity groups = next(byFamily, RecordGroupSelectActivity.class);
        assertEquals(View.GONE, groups.findViewById(R.id.right_button).getVisibility());
        assertEquals("正常", ((TextView) option(groups, 0, 0)).getText().toString());
        assertTrue(option(groups, 0, 0).isSelected());
        assertFalse(option(groups, 0, 1).isSelected());
        assertFalse(option(groups, 0, 1).isEnabled());
        assertFalse(option(groups, 0, 1).hasOnClickListeners());

        // Today with no record handed in: nobody has written it, so it can be.
        RecordInfoActivity none = start(RecordInfoActivity.class, new Intent(app, RecordInfoActivity.class)
                .putExtra("date", new Date()).putExtra("record_items", logs.records));
        // With no record passed in, the screen still offers editing, as the comment above says.
        assertEquals("编辑", text(none.getWindow().getDecorView(), R.id.right_button));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnItemsAnswer() {
        CareLogsActivity logs = logs();
        tapRow(logs, R.id.list, 1);
        RecordEditActivity editor = next(logs, RecordEditActivity.class);
        choose(editor, 0, 1);
        ListView list = (ListView) editor.findViewById(R.id.list);
        // A row built with no view to reuse shows item 0's chosen answer.
        View recycled = list.getAdapter().getView(0, null, list);
        assertEquals(" 低热", text(recycled, R.id.txt_item_value));
        // Reusing that view for item 1, which has no answer, must clear the text, or item 0's
        // answer would show under item 1.
        list.getAdapter().getView(1, recycled, list); // scrolled on to 饮食, not answered
        assertEquals("", text(recycled, R.id.txt_item_value));

        list.getAdapter().getView(3, recycled, list); // to 备注, typed into
        ((EditText) recycled.findViewById(R.id.txt_item_input)).setText("精神很好");
        // Rebinding the reused view to item 1 and back must neither move the typed text to item 1
        // nor lose it: it stays stored under item 3's id "4" and reappears in the field.
        list.getAdapter().getView(1, recycled, list);
        list.getAdapter().getView(3, recycled, list);
        assertEquals("精神很好", editor.values.get("4").values.get(0).id);
        assertEquals("精神很好", text(recycled, R.id.txt_item_input));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as under the README's start: the photo is decoded for real
    public void aRecordIsWrittenSavedOnLeavingAndThenShownForTheDay() throws Exception {
        CareLogsActivity logs = logs();
        tapRow(logs, R.id.list, 1);
        RecordEditActivity editor = next(logs, RecordEditActivity.class);
        assertEquals("今天", text(editor.getWindow().getDecorView(), R.id.title));
        ((EditText) row(editor, R.id.list, 3).findViewById(R.id.txt_item_input)).setText("精神很好");
        // Chooses option 1 for item 0, options 0 and 2 for the multiple-choice item 1, then one
        // option in each of the two groups of item 2.
        choose(editor, 0, 1);
        choose(editor, 1, 0, 2);
        tapRow(editor, R.id.list, 2);
        RecordGroupSelectActivity groups = next(editor, RecordGroupSelectActivity.class);
        option(groups, 0, 0).performClick();
        option(groups, 1, 1).performClick();
        groups.findViewById(R.id.right_button).performClick();
        answer(editor, groups);
        pickPhoto(editor, 4);
        // Each chosen option's text is shown with a leading space, joined in option order.
        assertEquals(" 低热", value(editor, 0));
        assertEquals(" 早餐 晚餐", value(editor, 1));
        assertEquals(" 正常 失禁", value(editor, 2));
        assertEquals(View.VISIBLE, row(editor, R.id.list, 4).findViewById(R.id.img_item_image).getVisibility());

        // Leaving with unsaved changes asks whether to save; the positive button saves before
        // closing.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("编辑过的信息还没有保存,是否马上保存?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save goes to the server asynchronously, so the test waits until the editor finishes.
        ApiServerRule.waitFor(editor::isFinishing);
        assertEquals("保存成功", toast());
        // Handing the editor's result back makes the logs screen refresh today's row.
        answer(logs, editor);
        View today = row(logs, R.id.list, 1);
        assertEquals(" >", text(today, R.id.tv_care_logs_item_status));
        ViewGroup icons = (ViewGroup) today.findViewById(R.id.ll_care_logs_item_tags);
        // Five icons, one per answered item: the two choices, the group, the note and the photo.
        assertEquals(5, icons.getChildCount());
        // The item's icon image loads asynchronously, so the test waits until the first one has a
        // drawable.
        ApiServerRule.waitFor(() -> ((ImageView) icons.getChildAt(0)).getDrawable() != null); // the item's icon

        tapRow(logs, R.id.list, 1);
        RecordInfoActivity record = next(logs, RecordInfoActivity.class);
        assertEquals(" 低热", detail(record, 0));
        assertEquals(" 早餐 晚餐", detail(record, 1));
        assertEquals(" 正常 失禁", detail(record, 2));
        assertEquals("精神很好", detail(record, 3));
        View photo = row(record, R.id.list_view, 4).findViewById(R.id.record_info_item_thumb);
        // The thumbnail's tag holds the photo's value, which saving replaced with the uploaded
        // location.
        assertTrue(((RecordValue) photo.getTag()).values.get(0).id.startsWith(UPLOADS));
        // Tapping the thumbnail shows the image full screen, and tapping that view hides it again.
        photo.performClick();
        View fullScreen = record.findViewById(R.id.record_info_image);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        fullScreen.performClick();
        assertEquals(View.GONE, fullScreen.getVisibility());
    }

    @Test
    public void onlyTheLastThreeDaysCanBeWrittenAndNoDayAhead() {
        CareLogsActivity logs = logs();
        // Replaces the loaded days with tomorrow, three days ago and four days ago, then rebinds
        // the list so rows 1 to 3 show them.
        logs.dayKeys.clear();
        logs.dayKeys.addAll(Arrays.asList(day(1), day(-3), day(-4)));
        logs.logsAdapter.notifyDataSetChanged();
        // A future day shows only the not-recorded text, without the arrow.
        assertEquals("未记录", text(row(logs, R.id.list, 1), R.id.tv_care_logs_item_status));
        tapRow(logs, R.id.list, 1);
        assertEquals("不可以记录未来的日子哦~", toast());
        tapRow(logs, R.id.list, 3);
        assertEquals("只能记录近三天的日志哦~", toast());
        // Neither refused tap starts a screen.
        assertNull(shadowOf(logs).getNextStartedActivity());
        // Three days ago is still accepted, so with day -4 refused, the last writable day is three
        // days back.
        tapRow(logs, R.id.list, 2);
        assertEquals(RecordEditActivity.class.getName(), shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSingleChoiceKeepsOneOptionAMultipleOneTogglesAndNoneIsRefused() {
        // Takes the seeded record items from the server: item 0 is single choice, item 1 multiple
        // choice and item 2 a group item.
        ArrayList<RecordItem> items = send(new RecordListRequest(api.seedUid())).getRecords();
        RecordItemSelectActivity single = start(RecordItemSelectActivity.class,
                new Intent(app, RecordItemSelectActivity.class).putExtra("record_item", items.get(0)));
        // Confirming with nothing chosen shows a toast, and the screen stays open.
        single.findViewById(R.id.right_button).performClick();
        assertEquals("你还没有选择", toast());
        assertFalse(single.isFinishing());
        tapRow(single, R.id.list_view, 0);
        tapRow(single, R.id.list_view, 2);
        // Tapping the chosen option again keeps it; a single choice never ends up with none, so
        // only position 2's id "103" remains.
        tapRow(single, R.id.list_view, 2);
        assertEquals(new HashSet<String>(Arrays.asList("103")), single.selectedIds);
        assertTrue(row(single, R.id.list_view, 2).findViewById(R.id.app_check_icon).isSelected());
        assertFalse(row(single, R.id.list_view, 0).findViewById(R.id.app_check_icon).isSelected());

        RecordValue breakfast = new RecordValue();
        breakfast.id = "2";
        breakfast.values.add(new RecordValue());
        breakfast.values.get(0).id = "201";
        // The screen opens with breakfast "201" already chosen; tapping position 0 unselects it,
        // and positions 1 and 3 add "202" and "204".
        RecordItemSelectActivity multiple = start(RecordItemSelectActivity.class, new Intent(app, RecordItemSelectActivity.class)
                .putExtra("record_item", items.get(1)).putExtra("record_value", breakfast));
        tapRow(multiple, R.id.list_view, 0);
        tapRow(multiple, R.id.list_view, 1);
        tapRow(multiple, R.id.list_view, 3);
        multiple.findViewById(R.id.right_button).performClick();
        RecordValue meals = (RecordValue) shadowOf(multiple).getResultIntent().getSerializableExtra("record_value");
        // The result keeps the item's own id above its chosen options.
        assertEquals("2", meals.id);
        HashSet<String> chosen = new HashSet<String>();
        for (RecordValue meal : meals.values) {
            chosen.add(meal.id);
        }
        assertEquals(new HashSet<String>(Arrays.asList("202", "204")), chosen);

        RecordGroupSelectActivity groups = start(RecordGroupSelectActivity.class,
                new Intent(app, RecordGroupSelectActivity.class).putExtra("record_item", items.get(2)));
        option(groups, 0, 0).performClick();
        // A second option in the same group replaces the first, so group "31" holds only "312".
        option(groups, 0, 1).performClick();
        groups.findViewById(R.id.right_button).performClick();
        RecordValue toilet = (RecordValue) shadowOf(groups).getResultIntent().getSerializableExtra("record_value");
        assertEquals(1, toilet.values.size());
        assertEquals("31", toilet.values.get(0).id);
        assertEquals("312", toilet.values.get(0).values.get(0).id);
        assertEquals(1, toilet.values.get(0).values.size());
    }

    @Test
    public void aFailedSaveKeepsTheRecordOnScreenAndLeavingCanDropIt() throws Exception {
        CareLogsActivity logs = logs();
        tapRow(logs, R.id.list, 1);
        RecordEditActivity editor = next(logs, RecordEditActivity.class);
        editor.findViewById(R.id.right_button).performClick();
        // Saving with nothing edited is refused with a toast.
        assertEquals("还没有编辑任何内容哦", toast());
        String photo = pickPhoto(editor, 4);

        // Replacing the token makes the server reject the save, which shows the login prompt.
        app.getUserInfo().setToken("ended-elsewhere");
        editor.findViewById(R.id.right_button).performClick();
        waitForToast("请先登录");
        // After the failure the editor stays open and still holds the local photo path under item
        // id "5".
        assertFalse(editor.isFinishing());
        assertEquals(photo, editor.values.get("5").values.get(0).id);

        editor.findViewById(R.id.left_button).performClick(); // the header's back arrow asks as Back does
        // The negative button discards the record and closes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ApiServerRule.waitFor(editor::isFinishing);
        // Leaving without saving gives a cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // The month is queried straight from the server to check that no record was kept for
        // today.
        MonthCareLogRequest month = send(new MonthCareLogRequest(api.seedToken(), api.seedUid(), "王秀兰", logs.currentMonthKey));
        for (RecordInfo info : month.getLog().log_info) {
            assertFalse(info.date.equals(day(0)));
        }
    }
}
