package com.cydarex.clientsdk.utils;

/**
 * The live SDK's logger: the same logger as the record SDK's (d/i/w/e with a format or a
 * Throwable), reached under this package's name.
 */
public class QLog extends com.cydarex.qkrecorduploadsdk.utils.QLog {
}
