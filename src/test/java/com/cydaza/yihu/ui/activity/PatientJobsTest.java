/*
 * Drives the patient screens through their UI and checks the results against what the server
 * returns. The first test goes from the main screen's personal tab into the patient list, then
 * adds, edits and deletes a patient. After each change it reloads the list by pausing and resuming
 * it, then waits until the row count and the refresh state settle. The second test updates a
 * patient with a direct request, opens the editor on that patient, and checks that the typed
 * optional fields reach the server. The third test opens the list with a patient extra and checks
 * that the chosen row is marked and that its editor hides the delete button.
 */
package com.cydaza.yihu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydaza.yihu.ApiServerRule;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.request.PatientListRequest;
import com.cydaza.yihu.request.UpdatePatientRequest;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The user's patients: the list from the personal tab, adding, editing and deleting them. */
public class PatientJobsTest extends CareTestBase {

    /**
     * Replaces the whole text of the EditText found under screen by id; a view that is not an
     * EditText throws ClassCastException here.
     */
    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Confirms the editor and waits until the server's answer closes it. */
    private static void save(PatientEditActivity editor) {
        // Clicking confirm sends the save request.
        editor.findViewById(R.id.confirm).performClick();
        // The editor finishing is the sign that the request completed; reading the list before
        // that would race the server.
        ApiServerRule.waitFor(editor::isFinishing);
    }

    private static Patient patient(ListView rows, int position) {
        // Reads the model object behind a row from the adapter, so the asserts check data rather
        // than rendered text.
        return (Patient) rows.getAdapter().getItem(position);
    }

    /** The list after coming back to it: it reloads from the server on resume. */
    private static ListView reload(ActivityController<PatientListActivity> list, int count) {
        // Pausing and then resuming is what triggers the reload.
        list.pause().resume();
        ListView rows = (ListView) list.get().findViewById(R.id.list_view);
        // Both conditions are needed: a count that already matches before the reload starts would
        // otherwise let the caller read stale rows while the refresh is still running.
        ApiServerRule.waitFor(() -> rows.getAdapter().getCount() == count && !list.get().refreshLayout.isRefreshing());
        return rows;
    }

    @Test
    public void thePersonalTabListsAddsEditsAndDeletesPatients() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.personal_tab).performClick();
        // Idling the main looper lets the tab switch finish before its patients row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.patients_row).performClick();
        ActivityController<PatientListActivity> list = controller(PatientListActivity.class,
                shadowOf(main).getNextStartedActivity());
        // The seeded user starts with two patients.
        ListView rows = reload(list, 2);
        assertEquals("王秀兰", patient(rows, 0).name);
        View first = row(list.get(), R.id.list_view, 0);
        // Outside select mode, each row shows its item container and hides the selected icon.
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_container).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.selected_icon).getVisibility());

        list.get().findViewById(R.id.right_button).performClick();
        PatientEditActivity add = next(list.get(), PatientEditActivity.class);
        // A new patient has nothing to delete, so the right button that deletes elsewhere is
        // hidden.
        assertEquals(View.GONE, add.findViewById(R.id.right_button).getVisibility());
        add.findViewById(R.id.confirm).performClick();
        // An empty name is refused with a toast before anything is sent.
        assertEquals("请填写被护理人姓名", toast());
        type(add.getWindow().getDecorView(), R.id.name_input, "赵淑珍");
        type(add.getWindow().getDecorView(), R.id.id_input, "11010119");
        add.findViewById(R.id.confirm).performClick();
        // An 8-digit ID number is refused with the format toast; the 18-digit one typed next
        // passes.
        assertEquals("请正确填写身份证号", toast());
        type(add.getWindow().getDecorView(), R.id.id_input, "110101195005060027");
        save(add);
        // The new patient is appended, so the count goes from 2 to 3 and the new row sits at
        // position 2.
        rows = reload(list, 3);
        assertEquals("赵淑珍", patient(rows, 2).name);
        assertEquals("110101195005060027", patient(rows, 2).idcard);

        tapRow(list.get(), R.id.list_view, 2);
        PatientEditActivity edit = next(list.get(), PatientEditActivity.class);
        // Tapping an existing row opens the editor filled with that patient's fields.
        assertEquals("赵淑珍", text(edit.getWindow().getDecorView(), R.id.name_input));
        type(edit.getWindow().getDecorView(), R.id.name_input, "赵淑珍珍");
        save(edit);
        rows = reload(list, 3);
        assertEquals("赵淑珍珍", patient(rows, 2).name);

        tapRow(list.get(), R.id.list_view, 2);
        PatientEditActivity delete = next(list.get(), PatientEditActivity.class);
        // On an existing patient the right button asks for confirmation before deleting.
        delete.findViewById(R.id.right_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该被护理人吗？", shadowOf(dialog).getMessage().toString());
        // Only the dialog's positive button sends the delete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiServerRule.waitFor(delete::isFinishing);
        // After the delete two patients remain, and position 1 again holds the second seeded
        // patient.
        rows = reload(list, 2);
        assertEquals("李建国", patient(rows, 1).name);
    }

    @Test
    public void editingSendsTheOptionalValuesAsTyped() {
        // A patient on file without an ID card number shows its optional rows.
        Patient mother = patients(0);
        // Sends every field except idcard, bypassing the UI, so the editor below opens on a
        // patient with no ID number.
        UpdatePatientRequest noIdcard = new UpdatePatientRequest(mother.id, api.seedToken(), api.seedUid());
        noIdcard.addParams(Arrays.asList(new BasicNameValuePair("name", "王秀兰"), new BasicNameValuePair("relation", "母亲"),
                new BasicNameValuePair("gender", "2"), new BasicNameValuePair("age", "80"),
                new BasicNameValuePair("height", "155"), new BasicNameValuePair("weight", "50")));
        send(noIdcard);
        // The patient is fetched again after the update, so the editor gets the server's current
        // copy.
        PatientEditActivity edit = start(PatientEditActivity.class, new Intent(app, PatientEditActivity.class)
                .putExtra("patient", patients(0)).putExtra("patient_selected", false));
        View screen = edit.getWindow().getDecorView();
        assertEquals("母亲", text(screen, R.id.relation));
        // Gender code 2 from the request above is shown as its label, not as the number.
        assertEquals("女", text(screen, R.id.gender));
        assertEquals("80", text(screen, R.id.age));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.row_weight).getVisibility());
        type(screen, R.id.relation, "外婆");
        type(screen, R.id.height, "152");
        type(screen, R.id.weight, "48");
        type(screen, R.id.id_input, "110101194503120026");
        // Height and weight go in as typed text.
        save(edit);
        Patient saved = patients(0);
        // They are read back from a fresh list request, so the values come from the server and not
        // from the editor.
        assertEquals("外婆", saved.relation);
        assertEquals(152, saved.height);
        assertEquals(48, saved.weight);
    }

    @Test
    public void inSelectModeTheChosenPatientIsMarkedAndCannotBeDeleted() {
        Patient chosen = patients(1);
        // Passing a patient in the intent makes it the list's current choice.
        PatientListActivity list = start(PatientListActivity.class,
                new Intent(app, PatientListActivity.class).putExtra("patient", chosen));
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        // There is no pause and resume here: the first load is awaited directly.
        ApiServerRule.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertFalse(row(list, R.id.list_view, 0).findViewById(R.id.selected_icon).isSelected());
        View second = row(list, R.id.list_view, 1);
        // Only the row matching the passed patient has its icon selected, and that row hides its
        // item container.
        assertTrue(second.findViewById(R.id.selected_icon).isSelected());
        assertEquals(View.GONE, second.findViewById(R.id.item_container).getVisibility());
        second.findViewById(R.id.action).performClick();
        PatientEditActivity edit = next(list, PatientEditActivity.class);
        assertEquals("李建国", text(edit.getWindow().getDecorView(), R.id.name_input));
        // The chosen patient's editor hides the delete button.
        assertEquals(View.GONE, edit.findViewById(R.id.right_button).getVisibility());
        row(list, R.id.list_view, 0).findViewById(R.id.action).performClick();
        // The editor for any other row still shows the delete button.
        assertEquals(View.VISIBLE, next(list, PatientEditActivity.class).findViewById(R.id.right_button).getVisibility());
    }

    /** The user's patient at the position, as the server has it now. */
    private Patient patients(int position) {
        // Each call sends a new list request, so the result reflects the server at call time; a
        // position past the list's size throws IndexOutOfBoundsException.
        return send(new PatientListRequest(api.seedUid(), api.seedToken())).getPatients().get(position);
    }
}
