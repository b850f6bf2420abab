/*
 * Stand-in for the QQ SDK's sign-in token, which no registry serves. No QQ sign-in happens here.
 */
package com.tencent.tauth;

public class QQToken {
}
