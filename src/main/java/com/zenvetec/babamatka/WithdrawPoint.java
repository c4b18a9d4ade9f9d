/*
 * Collects a withdrawal request, made of an amount plus either a wallet number (Google Pay,
 * PhonePe, Paytm) or bank details, checks it when submit is tapped, and posts it through the
 * Retrofit api as a MembershipSendData tagged "withdraw". The radio-button listeners switch
 * between the wallet panel and the bank panel and prefill the wallet field from intent extras. The
 * token and username are read from ShareprefManager once in onCreate and captured by the submit
 * lambda. The progress overlay stays visible from the tap until a check fails or a network
 * callback returns.
 */
package com.zenvetec.babamatka;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.babamatka.api.RetrofitClient;
import com.zenvetec.babamatka.api.api;
import com.zenvetec.babamatka.model.MembershipSendData;
import com.zenvetec.babamatka.model.RegistrationResponse;
import com.zenvetec.babamatka.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawPoint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_point);

        TextView tvNotice=findViewById(R.id.ntext);

        // The notice is shown only when the text stored under "digit55" is non-empty; otherwise
        // the view keeps the visibility it has in the layout.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("digit55",WithdrawPoint.this))){
            tvNotice.setText(ShareprefManager.getExamData("digit55",WithdrawPoint.this));
            tvNotice.setSelected(true);
            tvNotice.setVisibility(View.VISIBLE);
        }


        Button submit=findViewById(R.id.submit);
        // These are read once here, so a token stored later while this screen is open is not
        // picked up by the request.
        String token=ShareprefManager.getExamData("TOKEN",WithdrawPoint.this);
        String username=ShareprefManager.getExamData("USERNAME",WithdrawPoint.this);

        LinearLayout screen1=findViewById(R.id.screen1);
        LinearLayout screen2=findViewById(R.id.screen2);
        RadioButton pay1=findViewById(R.id.pay1);
        RadioButton pay2=findViewById(R.id.pay2);
        RadioButton pay3=findViewById(R.id.pay3);
        RadioButton pay4=findViewById(R.id.pay4);
        EditText upiid=findViewById(R.id.upiid);
        // The listener fires on both check and uncheck, and the isChecked guard means only the
        // newly chosen button switches panels. The extra is copied in only when non-empty, so
        // otherwise the field keeps whatever was typed before.
        pay1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pay1.isChecked()){
                screen1.setVisibility(View.VISIBLE);
                screen2.setVisibility(View.GONE);
                upiid.setHint("Enter Google Pay Number");


                if (!TextUtils.isEmpty(getIntent().getStringExtra("wgoogle"))){
                    upiid.setText(getIntent().getStringExtra("wgoogle"));

                }

            }
        });
        pay2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pay2.isChecked()){
                screen1.setVisibility(View.VISIBLE);
                screen2.setVisibility(View.GONE);
                upiid.setHint("Enter PhonePe Number");
                if (!TextUtils.isEmpty(getIntent().getStringExtra("wphone"))){
                    upiid.setText(getIntent().getStringExtra("wphone"));

                }

            }
        });
        pay3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pay3.isChecked()){
                screen1.setVisibility(View.VISIBLE);
                screen2.setVisibility(View.GONE);
                upiid.setHint("Enter Paytm Pay Number");
                if (!TextUtils.isEmpty(getIntent().getStringExtra("wpaytm"))){
                    upiid.setText(getIntent().getStringExtra("wpaytm"));

                }

            }
        });
        // Bank transfer uses the second panel, and nothing is prefilled for it.
        pay4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (pay4.isChecked()){
                screen2.setVisibility(View.VISIBLE);
                screen1.setVisibility(View.GONE);

            }
        });

        RelativeLayout progressBar=findViewById(R.id.progressBar);

        EditText amountInput=findViewById(R.id.name);
        // The progress overlay is shown first, and every branch that rejects the input hides it
        // again before returning. Checks run in this order: amount present, a whole number that
        // fits an int, at least 500, method chosen, then details for that method.
        submit.setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);
            if (!amountInput.getText().toString().isEmpty()){
                int amount;
                try {
                    // parseInt accepts only an optional sign and digits within int range, so
                    // "500.5" or "3000000000" lands in the catch and shows the invalid-amount
                    // toast.
                    amount=Integer.parseInt(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 499 falls to the else branch with the not-enough message, while 500 passes.
                if (amount>=500){
                    if (!pay1.isChecked() && !pay2.isChecked() && !pay3.isChecked() && !pay4.isChecked()){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, "Select Method", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // payWith and remarks stay empty unless a method branch below fills them.
                    String payWith="";
                    String remarks="";
                    EditText accountname=findViewById(R.id.accountname);
                    EditText account1=findViewById(R.id.account1);
                    EditText account2=findViewById(R.id.account2);
                    EditText ifsc=findViewById(R.id.ifsc);
                    // Wallet branch: entering 12345 with Paytm chosen gives payWith "Paytm" and
                    // remarks "Paytm - 12345". An empty number stops here before any request is
                    // made.
                    if (pay1.isChecked() || pay2.isChecked() || pay3.isChecked()){

                        if (!upiid.getText().toString().isEmpty()){
                            if (pay1.isChecked()){
                                remarks="Google";
                                payWith="Google Pay";
                            }
                            if (pay2.isChecked()){
                                remarks="PhonePe";
                                payWith="PhonePe";
                            }
                            if (pay3.isChecked()){
                                remarks="Paytm";
                                payWith="Paytm";
                            }
                            remarks=remarks+" - "+upiid.getText().toString();
                        }else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, "Enter Number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Bank fields are checked in this order and only the first failure is
                    // reported. The account numbers are compared as exact strings, so "0123" and
                    // "123" do not match. On success remarks is built from its current value,
                    // which is still empty when only this method is chosen, giving for example " -
                    // Name - 12345 ABCD0123456".
                    if (pay4.isChecked()){
                        if (accountname.getText().toString().isEmpty()){
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, "Fill Account Holder Name", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (account1.getText().toString().isEmpty()){
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, "Fill Account Number", Toast.LENGTH_SHORT).show();
                            return;
                        }else  if (account2.getText().toString().isEmpty()){
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, "Fill Confirm Account Number", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (!account2.getText().toString().equals(account1.getText().toString())){
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, "Account Number & Confirm Account Number Not Match", Toast.LENGTH_SHORT).show();
                            return;
                        }else if (ifsc.getText().toString().isEmpty()){
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(this, "Fill IFSC Code", Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            payWith="Bank";
                            remarks=remarks+" - "+accountname.getText().toString()+" - "+account1.getText().toString()+" "+ifsc.getText().toString();

                        }
                    }

                    // The amount is sent as the raw text rather than the parsed int, so "0500" is
                    // sent as typed.
                    api apiInterface = RetrofitClient.getRetrofit().create(api.class);
                    Call<RegistrationResponse> withdrawCall = apiInterface.SubscribeMembership(new MembershipSendData(token,username,amountInput.getText().toString(),"",payWith,getString(R.string.subdomain),"withdraw",remarks));
                    withdrawCall.enqueue(new Callback<RegistrationResponse>() {
                        @Override
                        public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                            // Success needs a non-null body whose status is true; a null body goes
                            // to the toast branch with the generic message.
                            if (response.body()!=null && response.body().isStatus()){
                                Dialog dialog = new Dialog(WithdrawPoint.this);
                                dialog.setContentView(R.layout.custom_popup);
                                // Since the dialog can't be cancelled, back presses and outside
                                // taps are ignored and the OK button is the only way out.
                                dialog.setCancelable(false);
                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    dialog.getWindow().setGravity(Gravity.CENTER);
                                }

                                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                                tvMessage.setText("आपकी withdrawal Pending Process में है\n12 बजे तक इंतजार करें आपका पेमेंट ऑटोमेटिक आपके अकाउंट में आ जाएगा,\nउससे पहले कॉल/मैसेज बिल्कुल ना करें ❌\nधन्यवाद 📌!");

                                Button btnOk = dialog.findViewById(R.id.btnOk);
                                btnOk.setOnClickListener(v -> {
                                    dialog.dismiss(); // Popup band karega

                                    // With CLEAR_TOP, if Main_Screen is already in the task, the
                                    // activities above it, this one included, are finished; this
                                    // activity is not finished anywhere else.
                                    Intent intent = new Intent(WithdrawPoint.this, Main_Screen.class);
                                    // flags: Stack se sab clear karega aur Main_Screen ko top pe layega
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    WithdrawPoint.this.startActivity(intent);
                                });

                                dialog.show();
                            }else {
                                Toast.makeText(WithdrawPoint.this, response.body()!=null?response.body().getMessage():"Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                            // The overlay is hidden after either outcome of a returned response,
                            // while the dialog, if shown, stays up.
                            progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                            // Retrofit calls this for network errors and for failures in handling
                            // the response, yet the same no-internet message is shown for all of
                            // them.
                            progressBar.setVisibility(View.GONE);
                                Toast.makeText(WithdrawPoint.this, "No Internet !", Toast.LENGTH_SHORT).show();
                        }
                    });

                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WithdrawPoint.this, "Point are not enough for Withdrawal", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(WithdrawPoint.this, "Fill Amount",       Toast.LENGTH_SHORT).show();

            }

        });

    }
}
