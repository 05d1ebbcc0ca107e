/*
 * Relays the dialog's buttons to the helper: onShare passes the consumer's file path to
 * shareToPlatform, and cancel finishes the helper's activity unless the source tag is WEB_TYPE.
 */
package com.obdario.share;

import com.obdario.common.dialog.ShareImageVideoDialog;

class ShareDialogListener implements ShareImageVideoDialog.ShareListener{
    final ShareDialogConsumer consumer;
    ShareDialogListener(ShareDialogConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onShare() {
        consumer.helper.shareToPlatform(consumer.filePath);
    }

    @Override
    public void cancel() {
        if(consumer.helper.activity != null && !ShareHelper.WEB_TYPE.equals(consumer.helper.getSourceTag())){
            consumer.helper.activity.finish();
        }
    }
}
