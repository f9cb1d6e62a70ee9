/**
 * 短信计费 SDK 的替身（stand-in for the SMS billing SDK）：购买结果回调接口。
 */
public interface GameHandler {

    void onPurchaseResult(boolean success);
}
