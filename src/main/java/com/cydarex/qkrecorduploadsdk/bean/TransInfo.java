/*
 * Empty class with no fields or methods.
 */
package com.cydarex.qkrecorduploadsdk.bean;

public class TransInfo {
}
