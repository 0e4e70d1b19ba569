// Stand-in for the maker's (com.oohla) framework library, which is not served: the failure of an
// app version upgrade.
package com.oohla.android.app;

public class AppException extends Exception {
}
