/*
 * Continues one load attempt after a preparatory step reports back. An error fails the task, and
 * success triggers the adapter load. An exception from that load also fails the task, with a fixed
 * error code. Each path first logs the attempt number and the queue's placement id.
 */
package com.prisavia.mediation.load;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.init.InitCallback;
import com.prisavia.mediation.util.AppLog;
import mediation.app.MediationCipher;

class StepCallback implements InitCallback {
    final AdLoadQueue.LoadTask loadTask;
    final int attempt;

    StepCallback(AdLoadQueue.LoadTask loadTask, int attempt) {
        this.loadTask = loadTask;
        this.attempt = attempt;
    }

    @Override
    public void onError(AdError error) {

        AppLog.debugFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + attempt, loadTask.queue.placementId);
        loadTask.fail(error);
    }

    @Override
    public void onSuccess() {
        AppLog.debugFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + attempt, loadTask.queue.placementId);
        // Exceptions from loadFromAdapter are not rethrown; they become AdError 1000008 with the
        // exception's message appended, or an empty string when the message is null.
        try {
            loadTask.loadFromAdapter(loadTask.request);
        } catch (Exception e) {
            AppLog.errorWithThrowable(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}) + loadTask.request, e);
            loadTask.fail(AdError.forCode(1000008).appendMessage(e.getMessage() == null ? "" : e.getMessage()));
        }
    }
}
