// Stand-in for Firebase's FirebaseApp (the library is not served here): records nothing, holds no configuration.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return null;
    }
}
