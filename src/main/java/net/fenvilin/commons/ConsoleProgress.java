/*
 * Console singleton for IProgress that prints each step to standard output and never blocks: stop
 * requests are ignored and confirmation requests are declined without asking.
 */
package net.fenvilin.commons;

/**
 * 控制台进度信息实现
 * 
 */
public final class ConsoleProgress implements IProgress {

	private static final long serialVersionUID = 1779143894883632981L;
	private static final ConsoleProgress instance = new ConsoleProgress();

	private ConsoleProgress() {
	}

	public static final ConsoleProgress getInstance() {
		return instance;
	}

	@Override
	public void stop(EStopType stopType) {
		;
	}

	@Override
	public EStopType stopState() { // 不存在停止状态
		// Since stop() does nothing, callers polling this never see canceled or finished.
		return EStopType.nonstop;
	}

	@Override
	public void process(int stepNum, Object... args) {
		System.out.println(StringsUtils.u("STEP ", stepNum, ':', args));
	}

	@Override
	public final void process(Object... args) {
		System.out.println(StringsUtils.u(args));
	}

	@Override
	public void setCount(int count) {
	}

	@Override
	public EAskConfirmType askConfirm(boolean forMulti, String confirmMsg) {
		// Declines single and batch prompts alike, so no confirmed action runs.
		return forMulti ? EAskConfirmType.noForAll : EAskConfirmType.no;
	}

}
