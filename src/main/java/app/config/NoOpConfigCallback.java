/*
 * Callback that ignores both outcomes, used for background refreshes that nobody waits on.
 */
package app.config;

final class NoOpConfigCallback implements ServerConfig.ConfigCallback {
    @Override
    public void onReady() { }

    @Override
    public void onError() { }
}
