package net.fenvilin.commons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 有序的Map 解决 HashMap 的无序问题 <br>
 * K表示key, V表示value
 * 
 */
public final class OrderedMap<K, V> implements Serializable, Cloneable {

	private static final long serialVersionUID = -3076554805910383492L;
	/**
	 * keys and values are parallel lists. Entry i is keys[i] with values[i], so both must always
	 * change together.
	 */
	private List<K> keys; // key 集合
	private List<V> values; // 值集合

	public OrderedMap() {
		super();
		keys = new ArrayList<K>();
		values = new ArrayList<V>();
	}

	public OrderedMap(int size) { // 指定容量大小
		super();
		keys = new ArrayList<K>(size);
		values = new ArrayList<V>(size);
	}

	/**
	 * 返回匹配第一个的key的值
	 * 
	 * @param key
	 * @return
	 */
	public V get(K key) {
		int i = indexOf(key);
		if (i >= 0) {
			return values.get(i);
		}
		return null;
	}

	/**
	 * 通过value取key
	 * 
	 * @param value
	 * @return
	 */
	public K get1(V value) {
		int i = indexOf1(value);
		if (i >= 0) {
			return keys.get(i);
		}
		return null;
	}

	/** 根据索引取值 */
	public V get(int i) throws IndexOutOfBoundsException {
		return values.get(i);
	}

	/** 清空内部所有数据 */
	public void clear() {
		keys.clear();
		values.clear();
	}

	/**
	 * Returns the live list. Changing it without the matching values() change breaks the pairing.
	 */
	public List<K> keys() {
		return keys;
	}

	public List<V> values() {
		return values;
	}

	/**
	 * @param idx
	 *            删除指定索引处的数据 如果删除的索引无效,返回为null
	 * @return
	 */
	public V remove(int idx) {
		// A negative index returns null, but an index past the end throws
		// IndexOutOfBoundsException.
		if (idx >= 0) {
			keys.remove(idx);
			return values.remove(idx);
		} else {
			return null;
		}
	}

	/**
	 * 删除第一个匹配key的数据,并返回其value
	 * 
	 * @param key
	 *            要被清除的key值
	 * @return 如果没有 则会返回null
	 */
	public V remove(K key) {
		int idx = indexOf(key);
		return remove(idx);
	}

	/**
	 * 匹配到的第一个key的索引
	 * 
	 * @param key
	 * @return 如果没有找到则返回-1
	 */
	public int indexOf(K key) {
		// Linear scan, O(n) per lookup; the first equal key wins.
		K obj;
		for (int i = 0; i < keys.size(); i++) {
			obj = keys.get(i);
			if (obj == key || obj != null && obj.equals(key)) {// 存在对象不实现Equals情况
				return i;
			}
		}
		return -1;
	}

	/**
	 * 匹配到的第一个value的索引
	 * 
	 * @param value
	 * @return 如果没有找到则返回-1
	 */
	public int indexOf1(V value) {
		V obj;
		for (int i = 0; i < values.size(); i++) {
			obj = values.get(i);
			if (obj == value || obj != null && obj.equals(value)) {// 存在对象不实现Equals情况
				return i;
			}
		}
		return -1;
	}

	/**
	 * 添加来自另一个有序Map的键值对
	 * 
	 * @param om
	 */
	public void putAll(OrderedMap<K, V> om) {
		// Appends without merging, so keys already present become duplicates, and get still
		// returns the first.
		keys().addAll(om.keys());
		values().addAll(om.values());
	}

	/**
	 * 将key 和 value 加入此map中<br>
	 * 如果key存在，替换其value
	 * 
	 * @param key
	 * @param value
	 */
	public void put(K key, V value) {
		int idx = indexOf(key);
		if (idx >= 0) { // 如果已经存在 替换
			values.set(idx, value);
		} else { // 如果不存在
			synchronized (this) {
				keys.add(key);
				values.add(value);
			}
		}
	}

	public int size() {
		return keys.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		try {
			OrderedMap<K, V> map = (OrderedMap<K, V>) super.clone();
			// Shallow copy: new lists holding the same key and value objects. The casts hold
			// because both constructors create ArrayList.
			map.keys = (ArrayList<K>) ((ArrayList<K>) keys).clone();
			map.values = (ArrayList<V>) ((ArrayList<V>) values).clone();
			return map;
		} catch (CloneNotSupportedException ex) {
			// this shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
}
