package org.cocos2dx.NautilusCricket2014;

import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.model.people.Person;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;

import standin.NativeSide;

/** What the account tests share: starting as the game does, the results it gets, the files and prefs. */
public abstract class AccountsBase extends GameTest {
	static final String ERROR = AzureManager.m_sServerErrorMessage;
	/** A login reply of the service for this user id; extra adds fields (the provider's id, coins). */
	static String user(String userId, String extra) {
		return "{\"uid\":\"guid-1\",\"userId\":\"" + userId + "\",\"entityId\":7,\"mobileServiceAuthenticationToken\":\"tok-1\","
				+ "\"userdatablobname\":\"blob-1\"" + extra + "}";
	}
	static final Person PERSON = new Person("g-1", "Bob Google", "male", "en", "http://127.0.0.1/bob.png");

	protected String files;

	/** Launches and logs out, so nobody is logged in and nothing of an earlier test is held. */
	protected void start() throws Exception {
		relaunch();
		AzureManager.logout();
		NativeSide.clear();
		Games.calls.clear();
	}

	/** A new launch, with the writable path set to the files folder as the game sets it. */
	protected void relaunch() {
		launch();
		files = activity.getFilesDir().getAbsolutePath() + "/";
		AzureManager.setWritablePath(files);
	}

	/** As after a restart: the stored prefs kept, nothing held in memory, then a new launch. */
	protected void restart() throws Exception {
		Map<String, ?> saved = prefs().getAll();
		AzureManager.logout();
		put(saved);
		relaunch();
	}

	@SuppressWarnings("unchecked")
	protected void put(Map<String, ?> values) {
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<String, ?> e : values.entrySet()) {
			Object v = e.getValue();
			if (v instanceof String)
				editor.putString(e.getKey(), (String) v);
			else if (v instanceof Integer)
				editor.putInt(e.getKey(), (Integer) v);
			else if (v instanceof Boolean)
				editor.putBoolean(e.getKey(), (Boolean) v);
			else
				editor.putStringSet(e.getKey(), (Set<String>) v);
		}
		editor.commit();
	}

	protected SharedPreferences prefs() {
		return activity.getSharedPreferences(AzureManager.SHARED_PREF_FILE, 0);
	}

	/** The i-th result the game got through AzureManager.callback, as [code, message, payload, id]. */
	protected static String result(int i) throws InterruptedException {
		waitFor("result " + i, () -> callbacks().size() > i);
		return callbacks().get(i).toString();
	}

	private static List<List<Object>> callbacks() {
		return NativeSide.calls().stream().filter(c -> c.name.equals("callback")).map(c -> c.args)
				.collect(Collectors.toList());
	}

	protected static String notFound(String path) {
		return "{\"error\":\"No answer for api/" + path + "\"}";
	}

	/** The body of the last request to api/path. */
	protected static JSONObject sent(String path) throws Exception {
		String body = null;
		for (standin.ServiceStandIn.Request r : requests())
			if (r.path.equals("api/" + path))
				body = r.body;
		return new JSONObject(body);
	}

	protected static long count(String path) {
		return requests().stream().filter(r -> r.path.equals("api/" + path)).count();
	}

	protected String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(files + name).toPath()), StandardCharsets.UTF_8);
	}

	protected boolean exists(String name) {
		return new File(files + name).exists();
	}

	protected void touch(String... names) throws Exception {
		for (String name : names)
			Files.write(new File(files + name).toPath(), new byte[] { 1 });
	}

	/** The client's current user as "id token". */
	protected static String clientUser() throws Exception {
		Field field = MobileServiceClient.class.getDeclaredField("mCurrentUser");
		field.setAccessible(true);
		MobileServiceUser user = (MobileServiceUser) field.get(AzureManager.mClient);
		return user == null ? null : user.getUserId() + " " + user.getAuthenticationToken();
	}
}
