/*
 * Makes a tap anywhere on a contact picker row flip both that row's checkbox and the selected flag
 * of the ContactInfo stored as the checkbox's tag, so the view and the model stay in step.
 */
package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ContactToggleItemClickListener implements AdapterView.OnItemClickListener {

    final TMSAppsPhoneContactActivity activity;

    ContactToggleItemClickListener(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try{

            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_contact);
            // The tag is the row's ContactInfo; if it is missing, setSelected throws and the catch
            // below only prints it.
            ContactInfo contact = (ContactInfo) checkBox.getTag();
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
                contact.setSelected(false);
            }else{
                checkBox.setChecked(true);
                contact.setSelected(true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
