// Stand-in for Google's User Messaging Platform (not served here).
package com.google.android.ump;

public interface FormError {
    int getErrorCode();

    String getMessage();
}
