// Stand-in for the Adad ad SDK's listener (the SDK is served by no registry).
package ir.adad;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd();

	void onClick();

	void onAdRequest();
}
