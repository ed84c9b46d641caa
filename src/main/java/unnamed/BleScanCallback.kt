/*
 * Forwards each BLE scan response to the wrapped no-argument lambda.
 */
package unnamed

import com.tuya.smart.deviceconfig.api.IBleScanResponse

internal class BleScanCallback(private val callback: () -> Unit) : IBleScanResponse {
    override fun onResponse() {
        callback.invoke()
    }
}
