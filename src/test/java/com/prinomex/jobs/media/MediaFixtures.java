package com.prinomex.jobs.media;

import com.prinomex.server.BackendServer;
import com.prinomex.server.SettingsApi;

final class MediaFixtures {
    static void targetHome(BackendServer server) {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
    }
}
