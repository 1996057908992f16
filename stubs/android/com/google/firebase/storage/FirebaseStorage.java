// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage is not served): the bucket named by
// the default FirebaseApp's options (the google_storage_bucket string, read by name as Firebase does), its
// objects kept as files under the app's files dir.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    final String bucket;
    final File folder;

    private FirebaseStorage(Context context, String bucket) {
        this.bucket = bucket;
        this.folder = new File(context.getFilesDir(), "firebase-storage/" + bucket);
    }

    public static FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        return new FirebaseStorage(app.getApplicationContext(), app.getOptions().getStorageBucket());
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
