/*
 * Turns a ServiceType into an ApiService: LvJinService, the enum's only constant, yields a fresh
 * ServerConfig on each call, and the trailing return gives null for anything unmatched.
 */
package com.raldaria.core.service;

import com.raldaria.program.model.api.core.ServerConfig;

/**
 * 服务请求工厂
 *
 */
public class ServiceFactory {

    public static ApiService createService(ServiceType type) {
        switch (type) {

            case LvJinService:
                return new ServerConfig();
        }

        return null;
    }

    /**
     * 服务请求类型
     */
    public enum ServiceType {
        LvJinService
    }
}
