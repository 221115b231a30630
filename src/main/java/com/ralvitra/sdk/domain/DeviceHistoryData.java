package com.ralvitra.sdk.domain;

/**
 * History data of a device, the payload of onQueryDeviceHistoryData. No call of the SDK queries it.
 */
public class DeviceHistoryData {
}
