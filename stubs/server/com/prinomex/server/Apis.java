// Part of the replacement backend server: the list of its domains.
package com.prinomex.server;

import java.util.Arrays;
import java.util.List;

final class Apis {

    private Apis() {
    }

    static List<BackendServer.Api> all() {
        return Arrays.asList(
                new SettingsApi(),
                new AccountApi(),
                new FeedApi(),
                new SocialApi(),
                new NewsApi(), new RadioApi(), new GameApi(),
                new DoctorApi(), new CareApi(), new MallApi(), new WalletApi(),
                new MessageApi(), new GroupApi(), new GroupChatApi());
    }
}
