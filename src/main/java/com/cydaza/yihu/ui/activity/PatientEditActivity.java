/*
 * Creates or edits one patient record. With a "patient" extra the form is prefilled, and confirm
 * posts an UpdatePatientRequest with that patient's id; without it, confirm posts an
 * AddPatientRequest carrying only the name and ID card. Requests go out on the shared EventBus,
 * which this activity joins in onCreate and leaves in onDestroy. Results come back through
 * onResponse, which closes the loading dialog and then either finishes or shows the server
 * message. The delete action is added only for an existing patient that the caller did not flag as
 * the current selection.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.qoo.common.event.Event;
import com.qoo.common.event.EventBus;
import com.qoo.common.event.ResultCode;
import com.qoo.common.util.StringUtils;
import com.qoo.common.util.ToastUtils;
import com.qoo.common.view.LoadingDialog;
import com.cydaza.yihu.MyApp;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.request.AddPatientRequest;
import com.cydaza.yihu.request.DeletePatientRequest;
import com.cydaza.yihu.request.UpdatePatientRequest;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PatientEditActivity extends BaseActivity
        implements OnClickListener {
    /**
     * Set on submit and cleared in onResponse.
     */
    LoadingDialog loadingDialog;
    Patient patient;
    /**
     * Read from the "patient_selected" extra and false when absent; true suppresses the delete
     * action.
     */
    private boolean patientSelected;
    private EditText relationInput;
    private EditText nameInput;
    private EditText idCardInput;
    private TextView genderText;
    private EditText ageInput;
    private EditText heightInput;
    private EditText weightInput;

    MyApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_edit);
        EventBus.getInstance().register(this);

        app = (MyApp) getApplication();

        relationInput = (EditText) findViewById(R.id.relation);
        nameInput = (EditText) findViewById(R.id.name_input);
        idCardInput = (EditText) findViewById(R.id.id_input);
        genderText = (TextView) findViewById(R.id.gender);
        ageInput = (EditText) findViewById(R.id.age);
        heightInput = (EditText) findViewById(R.id.height);
        weightInput = (EditText) findViewById(R.id.weight);

        // Absent for a new patient, which switches onClick to the add path.
        patient = (Patient) getIntent().getSerializableExtra("patient");
        patientSelected = getIntent().getBooleanExtra("patient_selected", false);
        if (patient != null) {
            if (!patientSelected) {
                addDeleteButton();
            }
            if (patient.name != null) {
                nameInput.setText(patient.name);
            }
            // With an ID card on file the optional rows are left as the layout defines them.
            // Without one, each row is revealed only if the patient has a value for it.
            if (patient.idcard != null) {
                idCardInput.setText(patient.idcard);
            } else {
                if (!StringUtils.isEmpty(patient.relation)) {
                    findViewById(R.id.row_relation).setVisibility(View.VISIBLE);
                    relationInput.setText(patient.relation);
                }
                if (StringUtils.isEmpty(patient.idcard) && patient.gender > 0) {
                    findViewById(R.id.row_gender).setVisibility(View.VISIBLE);
                    // Gender 1 and 2 each get a label; any other positive value shows the row with
                    // no text.
                    if (patient.gender == 1) {
                        genderText.setText("男");
                    } else if (patient.gender == 2) {
                        genderText.setText("女");
                    }
                }
                if (StringUtils.isEmpty(patient.idcard) && patient.age > 0) {
                    findViewById(R.id.row_age).setVisibility(View.VISIBLE);
                    ageInput.setText("" + patient.age);
                }
                if (patient.height > 0) {
                    findViewById(R.id.row_height).setVisibility(View.VISIBLE);
                    heightInput.setText("" + patient.height);
                }
                if (patient.weight > 0) {
                    findViewById(R.id.row_weight).setVisibility(View.VISIBLE);
                    weightInput.setText("" + patient.weight);
                }
            }
        } else {
            // A new patient has no optional rows, so all five are hidden.
            findViewById(R.id.row_relation).setVisibility(View.GONE);
            findViewById(R.id.row_gender).setVisibility(View.GONE);
            findViewById(R.id.row_age).setVisibility(View.GONE);
            findViewById(R.id.row_height).setVisibility(View.GONE);
            findViewById(R.id.row_weight).setVisibility(View.GONE);
        }
        findViewById(R.id.confirm).setOnClickListener(this);

        setBackButton();
        setTitleText("被护理人信息");
    }

    private void addDeleteButton() {
        setActionButton("删除", new DeletePatientClickListener(this));
    }

    @Override
    public void onResponse(Event result) {
        // Only results of the three patient requests are handled; other events on the bus are
        // ignored.
        if (result instanceof UpdatePatientRequest
                || result instanceof AddPatientRequest
                || result instanceof DeletePatientRequest) {
            // The dialog was made non-cancelable on submit, so this is where it closes.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            if (result.getResultCode() == ResultCode.OK) {
                // On success the screen closes, and the patient list reloads in its own onResume.
                finish();
            } else {
                ToastUtils.show(this, result.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm: {
                final String name = nameInput.getText().toString();
                final String idcard = idCardInput.getText().toString();
                // name empty
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(this, "请填写被护理人姓名");
                    return;
                }

                // name too long
                if (name.length() > 10) {
                    ToastUtils.show(this, "请填写正确的姓名");
                    return;
                }

                // idcard is blank
                if (idcard.length() == 0) {
                    ToastUtils.show(this, "请填写身份证号");
                    return;
                }

                // idcard not correct
                if (idcard.length() < 18) {
                    ToastUtils.show(this, "请正确填写身份证号");
                    return;
                }

                if (patient != null) {
                    ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("name", name));
                    params.add(new BasicNameValuePair("idcard", idcard));
                    // The optional rows are sent as typed; gender has no input, so the patient's
                    // is kept.
                    if (!StringUtils.isEmpty(relationInput.getText())) {
                        params.add(new BasicNameValuePair("relation", relationInput.getText().toString()));
                    }
                    // gender and age are sent only if idcard is empty
                    if (StringUtils.isEmpty(patient.idcard) && patient.gender != 0) {
                        params.add(new BasicNameValuePair("gender", "" + patient.gender));
                    }
                    // As with gender, the test uses the idcard already stored for the patient, not
                    // the one typed in the form, so adding an ID card in this edit still sends the
                    // age.
                    if (StringUtils.isEmpty(patient.idcard) && !StringUtils.isEmpty(ageInput.getText())) {
                        params.add(new BasicNameValuePair("age", ageInput.getText().toString()));
                    }
                    if (!StringUtils.isEmpty(heightInput.getText())) {
                        params.add(new BasicNameValuePair("height", heightInput.getText().toString()));
                    }
                    if (!StringUtils.isEmpty(weightInput.getText())) {
                        params.add(new BasicNameValuePair("weight", weightInput.getText().toString()));
                    }
                    // The patient id selects the record; the token and uid come from the logged-in
                    // user held by MyApp.
                    UpdatePatientRequest request = new UpdatePatientRequest(patient.id,
                            app.getUserInfo().getToken(),
                            app.getUserInfo().getUid());
                    request.addParams(params);
                    EventBus.getInstance().post(request);
                } else {
                    AddPatientRequest addRequest = new AddPatientRequest(app.getUserInfo().getToken(), app.getUserInfo().getUid());
                    addRequest.addPatientInfo(name, idcard);
                    EventBus.getInstance().post(addRequest);
                }

                // Shown after posting and made non-cancelable so the form cannot be sent twice
                // while the request runs; onResponse dismisses it.
                loadingDialog = LoadingDialog.show(this);
                loadingDialog.setCancelable(false);
            }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }
}
