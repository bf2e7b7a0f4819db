package com.calneza.common.push.notification;

/**
 * 推送服务管理
 * Only held by FwGlobal.mServiceManager; the push service itself is run by the app's PushService.
 */
public class ServiceManager {
}
