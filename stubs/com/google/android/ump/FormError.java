// Stand-in for the consent library's error type (an ad-consent service, not rebuilt here). The
// stand-in never fails, so nothing creates one.
package com.google.android.ump;

public class FormError {
}
