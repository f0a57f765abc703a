/*
 * Collects the text to show on an electronic screen for one rental site and passes it on to the
 * material screen. It is started through actionActivity with a site id and a JSON string, and
 * reads both back from its launching Intent. Confirming with non-empty trimmed text starts
 * ElecScreenMaterialActivity with the site id, the text and the JSON, then closes this screen. The
 * back key and the action bar home button both go through a confirmation dialog before the screen
 * is left.
 */
package com.taltevo.android.vendor.modual.elecscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;

public class TextInputActivity extends BaseFragmentActivity implements View.OnClickListener{

    private EditText etElecScreenText;
    private Button btnConfirm;

    private Long rentalSiteId;
    private String json;

    /**
     * The extra keys "rentalSiteId" and "json" must match the keys that initData reads. The Long
     * is stored through the Serializable overload of putExtra.
     */
    public static void actionActivity(Context context, Long rentalSiteId, String json){
        Intent intent = new Intent(context, TextInputActivity.class);
            intent.putExtra("rentalSiteId", rentalSiteId);
            intent.putExtra("json", json);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_text_input"));
        if(getActionBar() != null)
            getActionBar().setTitle(Res.string(this, "title_text_input"));
        // initView must run before initListenr, because the listener is attached to btnConfirm,
        // which initView looks up.
        initView();
        initData();
        initListenr();
    }

    private void initView(){
        etElecScreenText = (EditText)findViewById(Res.id(this, "et_elec_screen_text"));
        btnConfirm = (Button) findViewById(Res.id(this, "btn_confirm"));

    }

    private void initData(){
        Intent intent = getIntent();
        // The site id was stored as a Serializable, so it is read back that way and cast to Long.
        // If the extra is absent, the field is null.
        rentalSiteId = (Long)intent.getSerializableExtra("rentalSiteId");
        json = intent.getStringExtra("json");
    }

    private void initListenr(){
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == Res.id(this, "btn_confirm")){

            // Trimming makes input of only spaces count as empty, so the hint toast is shown
            // instead of moving on.
            String inputText = etElecScreenText.getText().toString().trim();
            if(TextUtils.isEmpty(inputText))
                ToastManager.showToastShort(this, Res.string(this, "text_input_edittext_hint"));
            else{
                ElecScreenMaterialActivity.actionActivity(this, rentalSiteId, inputText, json);
                // Finishing removes this screen from the back stack, so going back from the
                // material screen does not return here.
                finish();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back is intercepted. Only the dialog's confirm button runs the normal back handling;
        // cancel leaves the screen open.
        new ConfirmDialog(this, Res.string(this, "dialog_title_hint"), Res.string(this, "dialog_msg_give_up_edit"), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onConfirmClicked() {
                TextInputActivity.super.onBackPressed();
            }
        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The action bar up button reuses the same confirmation path as the back key.
        if(item.getItemId() == android.R.id.home){
            handled = true;
            onBackPressed();
        }
        if(!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

}
