// Part of the replacement backend server: the state it keeps between requests.
package com.prinomex.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Accounts are shared by every domain; each domain keeps the rest of its state in an object of
 * its own, made on first use. Every request runs under this object's lock.
 */
public final class Store {

    /** A user of the app as the backend knows it. */
    public static final class Account {
        public long id;
        public String name;
        public String phone;
        /** What the app sent as the password (its own hash), or null while the profile isn't filled. */
        public String password;
        /** "T" elder (target), "F" guardian. */
        public String type = "T";
        public String deviceId;
        public String gender;
        public Integer age;
        public String icon;
        public String favicon;
        public String birthday;
        public String email;
        public boolean deviceUser;
        /** Wallet balance in fen, and points. */
        public long balance;
        public long points;
        public long exp;
        public long created = System.currentTimeMillis();
    }

    private long nextId = 1000;
    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<Class<?>, Object> domains = new LinkedHashMap<>();

    public synchronized long nextId() {
        return ++nextId;
    }

    public Account account(long id) {
        return accounts.get(id);
    }

    public Account newAccount() {
        Account account = new Account();
        account.id = nextId();
        accounts.put(account.id, account);
        return account;
    }

    public Account byName(String nameOrPhone) {
        if (nameOrPhone == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (nameOrPhone.equals(account.name) || nameOrPhone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    public Account byDevice(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.deviceUser && deviceId.equals(account.deviceId)) {
                return account;
            }
        }
        return null;
    }

    /** The state object of one domain, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T domain(Class<T> type, Supplier<T> make) {
        return (T) domains.computeIfAbsent(type, k -> make.get());
    }

    /** Forgets everything (between tests). */
    public synchronized void reset() {
        accounts.clear();
        domains.clear();
    }
}
