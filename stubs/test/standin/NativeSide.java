// Stand-in for the game's native (C++) side, which is not in this repository: every call that
// reaches it through a Java `native` method is recorded in order and printed one line per call.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeSide {
	public static class Call {
		public final String name;
		public final List<Object> args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = Arrays.asList(args);
		}

		@Override
		public String toString() {
			return name + args;
		}
	}

	private static final List<Call> calls = new ArrayList<Call>();

	static synchronized void record(String name, Object... args) {
		Call call = new Call(name, args);
		calls.add(call);
		System.out.println("native: " + call);
	}

	public static synchronized List<Call> calls() {
		return new ArrayList<Call>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}
}
