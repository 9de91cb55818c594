package io.zenrolin.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.content.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps AccountManager for the app's account type. When several accounts exist, the first one
 * returned is always used.
 */
public class AccountHelper {

    /**
     * Process-wide copy of the user, filled by the first successful getUser and replaced by
     * setUser.
     */
    private static User cachedUser;

    /**
     * @param context
     * @return {@code true} if an account has been set up, {@code false} otherwise
     */
    public static boolean hasAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("io.zenrolin.android.account");
        return accounts != null && accounts.length >= 1;
    }

    /**
     * @param context
     * @return the account managed by this {@code accountManager} or {@code null} in case
     * no account can be found
     */
    public static Account getAccount(Context context) {
        // Returns null when no account exists, whereas the methods built on getSingleAccount
        // throw.
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("io.zenrolin.android.account");
        return accounts != null && accounts.length >= 1 ? accounts[0] : null;
    }

    /**
     * Throws IllegalStateException when no account exists, so callers of the methods using it must
     * check hasAccount first.
     */
    private static Account getSingleAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("io.zenrolin.android.account");
        if (accounts == null || accounts.length < 1) {
            throw new IllegalStateException("No account found. Call hasAccount() to find out, whether an account is available");
        } else {
            return accounts[0];
        }
    }

    public static String getAccountType(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getSingleAccount(accountManager);
        // Throws when the stored type is missing or empty.
        String accountType = accountManager.getUserData(account, "keyInternalAccountType");
        if (TextUtils.isEmpty(accountType)) {
            throw new IllegalStateException("Unable to determine account type of current user");
        } else {
            return accountType;
        }
    }

    public static String getAuthToken(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getSingleAccount(accountManager);
        // peekAuthToken only reads a stored token and starts no authentication; the result may be
        // null.
        return accountManager.peekAuthToken(account, "tapdeckdebug");
    }

    /**
     * Returns the user that is associated with the current account, the user is cached after
     * it has been read from the account once
     *
     * @param context the context
     * @return the user that is associated with the current account or {@code null} if there is none
     */
    public static User getUser(Context context) {
        // A cached user is returned without checking that the account still exists.
        if (cachedUser != null) {
            return cachedUser;
        }
        AccountManager accountManager = AccountManager.get(context);
        Account account = getSingleAccount(accountManager);
        String json = accountManager.getUserData(account, "keyInternalUser");
        if (!TextUtils.isEmpty(json)) {
            try {
                cachedUser = new Gson().fromJson(json, User.class);
                return cachedUser;
            } catch (JsonSyntaxException ignored) {
            }
        }
        return null;
    }

    /**
     * Stores the provided user in the currently signed in account
     *
     * @param context the context
     * @param user the user with updated settings
     */
    public static void setUser(Context context, User user) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getSingleAccount(accountManager);
        String json = new Gson().toJson(user);
        accountManager.setUserData(account, "keyInternalUser", json);
        // update the cached user
        cachedUser = new User();
        cachedUser._id = user._id;
        cachedUser.identity = user.identity;
        cachedUser.name = user.name;
    }

    /**
     * @param context the context
     * @param userId the user id to check against the current user
     * @return true if the provided userId matches the locally cached userId, if no user is signed in the return value will be false as well
     */
    public static boolean isCurrentUser(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        User currentUser = getUser(context);
        if (currentUser == null || TextUtils.isEmpty(currentUser._id)) {
            return false;
        }

        return userId.equals(currentUser._id);
    }

    /**
     * Stores the provided identity providers in the AccountManager
     *
     * @param context the context
     * @param identityProviders the identity providers which can be used to authorize with the server
     */
    public static void setIdentityProviders(Context context, final IdentityProvider[] identityProviders) {
        // Null leaves the stored flags untouched; an empty array resets all four to false.
        if (identityProviders == null) {
            return;
        }

        AccountManager accountManager = AccountManager.get(context);
        Account account = getSingleAccount(accountManager);

        // reset all pre-existing
        accountManager.setUserData(account, "keyInternalIdentityProviderLocal", String.valueOf(false));
        accountManager.setUserData(account, "keyInternalIdentityProviderGoogle", String.valueOf(false));
        accountManager.setUserData(account, "keyInternalIdentityProviderFacebook", String.valueOf(false));
        accountManager.setUserData(account, "keyInternalIdentityProviderTwitter", String.valueOf(false));


        for (int i = 0; i < identityProviders.length; i++) {
            IdentityProvider identityProvider = identityProviders[i];
            switch (identityProvider) {
                case LOCAL:
                    accountManager.setUserData(account, "keyInternalIdentityProviderLocal", String.valueOf(true));
                    break;
                case GOOGLE:
                    accountManager.setUserData(account, "keyInternalIdentityProviderGoogle", String.valueOf(true));
                    break;
                case FACEBOOK:
                    accountManager.setUserData(account, "keyInternalIdentityProviderFacebook", String.valueOf(true));
                    break;
                case TWITTER:
                    accountManager.setUserData(account, "keyInternalIdentityProviderTwitter", String.valueOf(true));
                    break;
            }

        }
    }

    public static List<IdentityProvider> getIdentityProviders(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getSingleAccount(accountManager);
        List<IdentityProvider> identityProviders = new ArrayList<>();

        // Only the exact string "true" counts. A missing key reads as null and the provider is
        // left out.
        if (String.valueOf(true).equals(accountManager.getUserData(account, "keyInternalIdentityProviderLocal"))) {
            identityProviders.add(IdentityProvider.LOCAL);
        }
        if (String.valueOf(true).equals(accountManager.getUserData(account, "keyInternalIdentityProviderGoogle"))) {
            identityProviders.add(IdentityProvider.GOOGLE);
        }
        if (String.valueOf(true).equals(accountManager.getUserData(account, "keyInternalIdentityProviderFacebook"))) {
            identityProviders.add(IdentityProvider.FACEBOOK);
        }
        if (String.valueOf(true).equals(accountManager.getUserData(account, "keyInternalIdentityProviderTwitter"))) {
            identityProviders.add(IdentityProvider.TWITTER);
        }

        return identityProviders;
    }

    /**
     * Creates a new account with the specified parameters
     *
     * @param accountType the type of account to create, either accountTypeGuest, accountTypeLocal,
     *                   accountTypeGoogle, accountTypeFacebook or accountTypeTwitter
     * @param email an email for this account or an email for the facebook/google connection
     * @param authToken the auth token for this account
     */
    public static void addAccount(Context context, final String accountType, String email, String authToken) {
        // An invalid type throws IllegalArgumentException before the AccountManager is touched.
        // The email becomes the account name.
        checkAccountType(accountType);
        AccountManager accountManager = AccountManager.get(context);
        Account account = new Account(email, "io.zenrolin.android.account");
        Bundle userData = new Bundle();
        userData.putString("keyInternalAccountType", accountType);
        // the account is created without a password
        accountManager.addAccountExplicitly(account, null, userData);
        accountManager.setAuthToken(account, "tapdeckdebug", authToken);
    }

    /**
     * Removes the currently logged in account
     *
     * @param callback the callback listening for changes
     */
    public static void removeAccount(Context context, AccountManagerCallback<Boolean> callback) {
        Account account = getAccount(context);
        AccountManager accountManager = AccountManager.get(context);
        cachedUser = null;
        accountManager.removeAccount(account, callback, null);
    }

    private static void checkAccountType(String accountType) {
        // Accepts exactly these five strings, case-sensitive. Null is rejected.
        if (!"accountTypeGuest".equals(accountType) &&
            !"accountTypeLocal".equals(accountType) &&
            !"accountTypeGoogle".equals(accountType) &&
            !"accountTypeFacebook".equals(accountType) &&
            !"accountTypeTwitter".equals(accountType)) {
            throw new IllegalArgumentException(String.format("accountType must be either %s, %s, %s, %s or %s",
                    "accountTypeGuest",
                    "accountTypeLocal",
                    "accountTypeGoogle",
                    "accountTypeFacebook",
                    "accountTypeTwitter"));
        }
    }

}
