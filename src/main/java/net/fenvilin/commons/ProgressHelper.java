package net.fenvilin.commons;

/**
 * 输出工具类
 * 
 */
public abstract class ProgressHelper {

	/**
	 * A private constructor on an abstract class, so only the static helpers are usable.
	 */
	private ProgressHelper(int c) {
	}

	/**
	 * 一次实时调用行为
	 * 
	 * @param progress
	 * @param args
	 */
	public static void oneStep(IProgress progress, Object... args) {
		if (progress == null)
			return;
		progress.process(args);
	}

	/**
	 * 一次实时调用行为 如果progress 是ConsoleProgress实例, 不输出
	 * 
	 * @param progress
	 * @param args
	 */
	public static void oneStepPrint(IProgress progress, Object... args) {
		if (progress == null)
			return;
		// Non-console progress also echoes to stdout. ConsoleProgress prints by itself, so it gets
		// args unchanged. A single argument passes through without joining.
		if (((progress instanceof ConsoleProgress) == false)) { // 当不是ConsoleProgress输出时才执行打印
			Object log;
			if (args.length == 1) {
				log = args[0];
			} else {
				log = StringsUtils.u(args);
			}
			System.out.println(log);
			progress.process(log);
		} else {
			progress.process(args);
		}
	}

}
