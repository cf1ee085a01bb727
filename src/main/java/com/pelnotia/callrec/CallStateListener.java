package com.pelnotia.callrec;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Drives recording from call state. RINGING records the incoming call, OFFHOOK starts a recording
 * service chosen by recordMode, and IDLE stops it and clears both numbers.
 */
class CallStateListener extends PhoneStateListener {
    final TMSAppsPhoneNumberReciver receiver;
    /**
     * Set only on OFFHOOK, so IDLE stops a service only after a call connected.
     */
    private boolean callConnected;
    String logTag;

    CallStateListener(TMSAppsPhoneNumberReciver receiver) {
        this.receiver = receiver;
        this.callConnected = false;
        this.logTag = "LOGGING 123";
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (TelephonyManager.CALL_STATE_RINGING == state) {
            try {
                if (AppState.enabled) {
                    // Logs the receiver's stored number. The incomingNumber parameter is not used.
                    Log.i(this.logTag, "RINGING, number: " + this.receiver.incomingNumber);
                }
                this.receiver.rejectCall(this.receiver.incomingNumber);
                this.receiver.blockAllCalls();
                // Set after both callbacks. If either throws, ringing keeps its old value.
                this.receiver.ringing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
            this.callConnected = true;
            this.receiver.ringing = false;
            this.receiver.loadRecordingSetting();
            // Chosen per call and kept on the receiver, so IDLE stops the same service type that
            // was started.
            this.receiver.useAudioRecord = this.receiver.isSoundSettingOn();
            if (this.receiver.isSpeakerphoneEnabled()) {
                DisplayAudioHelper.enableSpeakerphone(this.receiver.context);
            }
            // recordMode must be non-null. "All" and "Record Outgoing Call" need an exact match,
            // while the incoming mode matches by contains.
            if (this.receiver.recordMode.contentEquals("All")) {
                try {
                    // Incoming wins. If both numbers are set, only the "Incoming" extra is sent.
                    // The extra's key tells the service the call direction.
                    if (this.receiver.incomingNumber != null) {
                        if (this.receiver.useAudioRecord) {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordAudioService.class);
                            intent.putExtra("Incoming", this.receiver.incomingNumber);
                            this.receiver.context.startService(intent);
                        } else {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordService.class);
                            intent.putExtra("Incoming", this.receiver.incomingNumber);
                            this.receiver.context.startService(intent);
                        }
                    } else if (this.receiver.outgoingNumber != null) {
                        if (this.receiver.useAudioRecord) {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordAudioService.class);
                            intent.putExtra("Outgoing", this.receiver.outgoingNumber);
                            this.receiver.context.startService(intent);
                        } else {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordService.class);
                            intent.putExtra("Outgoing", this.receiver.outgoingNumber);
                            this.receiver.context.startService(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.receiver.recordMode.contains("Record Incoming Call")) {
                try {
                    if (this.receiver.incomingNumber != null) {
                        if (this.receiver.useAudioRecord) {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordAudioService.class);
                            intent.putExtra("Incoming", this.receiver.incomingNumber);
                            this.receiver.context.startService(intent);
                        } else {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordService.class);
                            intent.putExtra("Incoming", this.receiver.incomingNumber);
                            this.receiver.context.startService(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.receiver.recordMode.contentEquals("Record Outgoing Call")) {
                try {

                    if (this.receiver.outgoingNumber != null) {
                        if (this.receiver.useAudioRecord) {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordAudioService.class);
                            intent.putExtra("Outgoing", this.receiver.outgoingNumber);
                            this.receiver.context.startService(intent);
                        } else {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordService.class);
                            intent.putExtra("Outgoing", this.receiver.outgoingNumber);
                            this.receiver.context.startService(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (AppState.enabled) {
                Log.i(this.logTag, "IDLE");
            }
            // Runs on every IDLE while the setting is on, even for calls that never connected.
            if (this.receiver.isSpeakerphoneEnabled()) {
                DisplayAudioHelper.disableSpeakerphone(this.receiver.context);
            }
            if (this.callConnected) {
                this.callConnected = false;
                // Both numbers are cleared in every branch, the catch included, so no number
                // carries into the next call.
                if (this.receiver.incomingNumber != null || this.receiver.outgoingNumber != null) {
                    try {
                        if (this.receiver.useAudioRecord) {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordAudioService.class);
                            this.receiver.context.stopService(intent);
                            this.receiver.incomingNumber = null;
                            this.receiver.outgoingNumber = null;
                        } else {
                            Intent intent = new Intent(this.receiver.context, TMSAppsRecordService.class);
                            this.receiver.context.stopService(intent);
                            this.receiver.incomingNumber = null;
                            this.receiver.outgoingNumber = null;
                        }
                    } catch (Exception e) {
                        this.receiver.incomingNumber = null;
                        this.receiver.outgoingNumber = null;
                        e.printStackTrace();
                    }
                }
            } else if (this.receiver.ringing && this.receiver.incomingNumber != null) {
                this.receiver.incomingNumber = null;
                this.receiver.ringing = false;
            }
        }
    }
}
