package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ContactItemClickListener2 implements AdapterView.OnItemClickListener {

    final TMSAppsPhoneContactActivity activity;

    ContactItemClickListener2(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        try{

            CheckBox checkBox = (CheckBox) arg1.findViewById(R.id.checkBox_contact);
            ContactInfo i = (ContactInfo) checkBox.getTag();
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
                i.setSelected(false);
            }else{
                checkBox.setChecked(true);
                i.setSelected(true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
