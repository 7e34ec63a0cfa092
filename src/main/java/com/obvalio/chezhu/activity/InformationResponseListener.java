/*
 * Fills the Information profile form from the server's reply. DriverParser turns the JSON into
 * userProfile, and its fields go into the edit texts, the car-type spinner, up to three route rows
 * and four photo views. The audit value then decides whether a reason is shown and whether the
 * form stays editable, and it may update AppSession. ret codes -1 and -2 are passed to the app
 * object, other codes show rtmsg, and any exception is saved through errorLogger before a toast is
 * shown. The progress dialog is closed at the end and in the catch.
 */
package com.obvalio.chezhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.DriverParser;
import com.obvalio.chezhu.utils.StringUtil;

import org.json.JSONObject;

class InformationResponseListener implements Response.Listener<JSONObject> {
    final Information information;

    InformationResponseListener(Information information) {
        this.information = information;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Set first so that a failure anywhere below is logged under this step.
        information.errorLogger.setTitle("获取基本信息");

        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    information.userProfile = DriverParser.parseDriver(response);
                    information.userNameText.setText(information.userProfile.getUserName());
                    information.nameEdit.setText(information.userProfile.getName());
                    information.idCardEdit.setText(information.userProfile.getIdCard());
                    information.phoneEdit.setText(information.userProfile.getCellPhone());
                    information.plateEdit.setText(information.userProfile.getTruckNo());
                    // The type string is used directly as the spinner index, so "2" selects the
                    // third entry; a non-numeric type throws and goes to the catch block, so the
                    // rest of the form is not filled.
                    information.carTypeSpinner.setSelection(Integer.parseInt(information.userProfile.getType()), true);
                    information.lengthEdit.setText(information.userProfile.getLength());
                    information.widthEdit.setText(information.userProfile.getWidth());
                    information.loadEdit.setText(information.userProfile.getWeight());

                    // The route count comes from the highest sender city that is valid: a valid
                    // sndCity3 gives 3 rows, otherwise a valid sndCity2 gives 2, otherwise 1.
                    // Receiver cities are not checked. With three routes every row gets the delete
                    // icon.
                    if (StringUtil.isValid(information.userProfile.getSndCity3())) {
                        information.routeCount = 3;
                        information.route1Source = information.userProfile.getSndCity1();
                        information.route2Source = information.userProfile.getSndCity2();
                        information.route3Source = information.userProfile.getSndCity3();
                        information.route1Dest = information.userProfile.getRcvCity1();
                        information.route2Dest = information.userProfile.getRcvCity2();
                        information.route3Dest = information.userProfile.getRcvCity3();
                        information.route1Text.setText(information.route1Source + " --- " + information.route1Dest);
                        information.route2Text.setText(information.route2Source + " --- " + information.route2Dest);
                        information.route3Text.setText(information.route3Source + " --- " + information.route3Dest);
                        information.route2Layout.setVisibility(View.VISIBLE);
                        information.route3Layout.setVisibility(View.VISIBLE);
                        information.route1Icon.setBackgroundResource(R.mipmap.icon_xldelete);
                        information.route2Icon.setBackgroundResource(R.mipmap.icon_xldelete);
                        information.route3Icon.setBackgroundResource(R.mipmap.icon_xldelete);
                    }
                    else if (StringUtil.isValid(information.userProfile.getSndCity2())) {
                        // With two routes, the first row shows the delete icon and the last row
                        // shows the add icon.
                        information.routeCount = 2;
                        information.route1Source = information.userProfile.getSndCity1();
                        information.route2Source = information.userProfile.getSndCity2();
                        information.route1Dest = information.userProfile.getRcvCity1();
                        information.route2Dest = information.userProfile.getRcvCity2();
                        information.route1Text.setText(information.route1Source + " --- " + information.route1Dest);
                        information.route2Text.setText(information.route2Source + " --- " + information.route2Dest);
                        information.route2Layout.setVisibility(View.VISIBLE);
                        information.route1Icon.setBackgroundResource(R.mipmap.icon_xldelete);
                        information.route2Icon.setBackgroundResource(R.mipmap.icon_xladd);
                    }
                    else {
                        // With one route, the text is set only when sndCity1 is valid, so a
                        // profile with no route keeps the row's default text, while route1Source
                        // and route1Dest still take whatever the profile holds.
                        information.routeCount = 1;
                        information.route1Source = information.userProfile.getSndCity1();
                        information.route1Dest = information.userProfile.getRcvCity1();
                        if (StringUtil.isValid(information.userProfile.getSndCity1())) {
                            information.route1Text.setText(information.route1Source + " --- " + information.route1Dest);
                        }
                        information.route1Icon.setBackgroundResource(R.mipmap.icon_xladd);
                    }

                    information.driverNameEdit.setText(information.userProfile.getDriver());
                    information.driverPhoneEdit.setText(information.userProfile.getCellPhoneD());

                    // Each photo is passed its stored name, a download URL made by appending that
                    // name to a fixed picDown path, and the view it should fill.
                    information.loadPhoto(information.userProfile.getSfz(), "http://203.0.113.10:28080/DemoApp/App/picDown/" + information.userProfile.getSfz(), information.photo1View);
                    information.loadPhoto(information.userProfile.getJsz(), "http://203.0.113.10:28080/DemoApp/App/picDown/" + information.userProfile.getJsz(), information.photo2View);
                    information.loadPhoto(information.userProfile.getXsz(), "http://203.0.113.10:28080/DemoApp/App/picDown/" + information.userProfile.getXsz(), information.photo3View);
                    information.loadPhoto(information.userProfile.getRcz(), "http://203.0.113.10:28080/DemoApp/App/picDown/" + information.userProfile.getRcz(), information.photo4View);

                    // Audit "0": the auditIdea reason is shown, the save button appears, opType
                    // becomes "1" and the photos are marked ready, while the form stays editable.
                    if (information.userProfile.getAudit().equals("0")) {
                        information.reasonLayout.setVisibility(View.VISIBLE);
                        information.reasonText.setText(information.userProfile.getAuditIdea());
                        information.saveButton.setVisibility(View.VISIBLE);
                        information.opType = "1";
                        information.markPhotosReady();
                    }
                    // 信息已经提交至后台等待审核
                    else if (information.userProfile.getAudit().equals("1")) {
                        information.reasonLayout.setVisibility(View.VISIBLE);
                        information.reasonText.setText("老大，您的资料已上传成功了！我们客服人员正在玩命审核中~您耐心等待一下~");
                    }
                    else if (information.userProfile.getAudit().equals("2")) {
                        // Audit "2" changes anything only for user type "1"; other user types see
                        // the filled form with no further changes.
                        if (AppSession.getInstance().getUserType().equals("1")) {
                            // A level "1" user is moved to level "2" with state "1", and the
                            // session copies the name and phone from the profile; later replies
                            // then fail this level check, so the message is shown only once per
                            // session.
                            if (AppSession.getInstance().getUserLevel().equals("1")) {
                                AppSession.getInstance().setUserLevel("2");
                                AppSession.getInstance().setUserState("1");
                                AppSession.getInstance().setRealName(information.userProfile.getName());
                                AppSession.getInstance().setCellPhone(information.userProfile.getCellPhone());

                                information.reasonLayout.setVisibility(View.VISIBLE);
                                information.reasonText.setText(R.string.info_renzheng);
                            }
                            // At either level the form is then locked by disableEditing, but the
                            // save button is still shown with opType "1".
                            information.opType = "1";
                            information.markPhotosReady();
                            information.disableEditing();
                            information.saveButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (response.getInt("ret") == -1) {
                    information.app.restartApp();
                }
                else if (response.getInt("ret") == -2) {
                    information.app.logoutOnOtherDevice(information);
                }
                else {
                    // Any other ret code carries a server message in rtmsg.
                    Toast.makeText(information, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(information, R.string.system_error, Toast.LENGTH_SHORT).show();
            }

            // Closed after every branch that did not throw, including the restart and logout ones.
            information.progressDialog.dismiss();
        }
        catch (Exception e) {
            // JSON errors and a bad spinner index end here; the message is saved through
            // errorLogger before the toast.
            information.errorLogger.setMessage(e.toString());
            information.errorLogger.save();

            e.printStackTrace();
            Toast.makeText(information, R.string.json_exception, Toast.LENGTH_SHORT).show();
            information.progressDialog.dismiss();
        }
    }
}
