package com.obvalio.chezhu.utils;

import com.android.volley.Response.Listener;

import org.json.JSONObject;

class UploadQueryListener implements Listener<JSONObject> {
	final PicUploader owner;
	UploadQueryListener(PicUploader owner){this.owner = owner;}
	@Override
    public void onResponse(JSONObject response) {
		owner.errorLogger.setTitle("获取图片断点");
        try {
            if (response.isNull("ret"))
				owner.failed = true;
            else switch(response.getInt("ret")){
            case 0:
                owner.offset = Long.parseLong(response.getString("picSize"));
                break;
            default:
            	
            }
        } catch (Exception e) {
        	owner.errorLogger.setMessage(e.toString());
    		owner.errorLogger.save();
            e.printStackTrace();
            owner.failed = true;
        }
        owner.answered.countDown();
    }
};
