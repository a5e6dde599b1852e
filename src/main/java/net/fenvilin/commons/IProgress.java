package net.fenvilin.commons;

import java.io.Serializable;

/**
 * 在表征一个进度
 * 
 */
public interface IProgress extends Serializable {

	/**
	 * nonstop is the running state reported by stopState; canceled and finished are the values
	 * passed to stop.
	 */
	enum EStopType {
		nonstop, canceled, finished
	}

	/**
	 * The ForAll answers apply only when askConfirm is called with forMulti true.
	 */
	enum EAskConfirmType {
		yes, no, yesForAll, noForAll
	}

	/**
	 * 设置步骤数量
	 * 
	 * @param count
	 */
	public abstract void setCount(int count);

	/**
	 * 记录一步操作
	 * 
	 * @param args
	 */
	public abstract void process(Object... args);

	/**
	 * @param stepNum
	 *            一个大步骤中的小步,递进表示 stepNum==1 第一小步执行 stepNum==2 第二小步执行
	 * @param args
	 */
	public abstract void process(int stepNum, Object... args);

	public abstract void stop(EStopType stopType);

	public abstract EStopType stopState();

	/**
	 * 要求用户自行决定 如果 forMulti==true 则显示的操作为noForAll和 yesForAll<br>
	 * 如果 forMulti==false 则显示的操作为no 和 yes
	 * 
	 * @param forMulti
	 * @param confirmMsg
	 * @return 对应选择的操作
	 */
	public abstract EAskConfirmType askConfirm(boolean forMulti,
			String confirmMsg);

}
