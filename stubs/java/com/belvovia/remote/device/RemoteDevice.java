// Stand-in for the paired device, a host this machine lacks.
package com.belvovia.remote.device;

public class RemoteDevice {
	public void commonInterface(String action, String json) {
	}
}
