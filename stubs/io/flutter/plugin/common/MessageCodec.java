// Stand-in for Flutter's io.flutter.plugin.common.MessageCodec (the Flutter embedding is not served):
// messages travel as objects here, so a codec only names the argument type.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
