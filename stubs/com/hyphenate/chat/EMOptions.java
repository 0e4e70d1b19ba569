// Stand-in for the Easemob chat/call SDK (a cloud call service and a camera device, not rebuilt):
// the client options, of which the app sets none.
package com.hyphenate.chat;

public class EMOptions {
}
