// Stand-in for com.google.firebase.storage.UploadTask (firebase-storage is not served): only its snapshot type,
// the result of the task that StorageReference.putFile returns.
package com.google.firebase.storage;

public class UploadTask {
    private UploadTask() {
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
