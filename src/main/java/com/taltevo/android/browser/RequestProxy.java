package com.taltevo.android.browser;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Lets a worker thread start an activity for result on this Handler's thread and block until
 * setResultData is called.
 */
public class RequestProxy extends Handler {
    private ActivityProxy listener;

    public void setActivityProxy(ActivityProxy onRequestListener){
        listener = onRequestListener;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener must be set before any message arrives, or this throws.
        RequestResult requestResult = (RequestResult)msg.obj;
        listener.startActivityForResult(requestResult);
    }

    public void startActivity(Intent intent){
        listener.startActivity(intent);
    }

    public RequestResult startActivityForResult(Intent intent){
        RequestResult result = new RequestResult(this, intent);
        Message msg = obtainMessage(0, result);

        // The message is sent while the lock is held, so handling code that reaches setResultData
        // first must still wait for the lock until wait() releases it. wait() is repeated until
        // this request's result is set, but an interrupt returns before a result is set.
        synchronized (this) {
            sendMessage(msg);

            try {
                while (!result.done) {
                    wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    public static class RequestResult{
        private final Intent intent;
        private final RequestProxy proxy;
        private int resultCode;
        private Intent resultData;
        private boolean done;

        public RequestResult(RequestProxy proxy, Intent intent){
            this.intent = intent;
            this.proxy = proxy;
        }

        public Intent getIntent(){
            return intent;
        }

        public int getResultCode(){
            return resultCode;
        }

        public Intent getResultData(){
            return resultData;
        }

        public void setResultData(int resultCode, Intent data){
            this.resultCode = resultCode;
            this.resultData = data;
            // Wakes the thread blocked in startActivityForResult; the result fields are set first
            // so that thread sees them.
            synchronized (this.proxy){
                this.done = true;
                this.proxy.notifyAll();
            }
        }
    }
}
