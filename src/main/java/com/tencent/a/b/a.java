/*
 * Validates an application id and signature pair through a lazily created singleton. The pair must
 * pass two input checks and a check by an s instance. Then a table-driven checksum over the
 * signature's first 27 characters must match its 28th and 29th characters.
 */
package com.tencent.a.b;

/**
 * 提供校验applicationId与签名串的方法。
 * 设计为单例模式。
 */
public final class a {
	private static a a = null;

	private a() {
	}

	/**
	 * 计算字符串的简单散列值
	 */
	static int access$2500(a verifier, String text) {
		int length = text.length();
		int sum = 0;
		for (int index = 0; index < length; index++) {
			sum += i.a(text.charAt(index));
		}
		// + binds tighter than ^, so this computes (length*129) ^ sum; for example, length 2 gives
		// 258 ^ sum.
		return (length << 7) + length ^ sum;
	}

	/**
	 * 得到唯一对象
	 */
	public synchronized static a a() {
		if (a == null) {
			a = new a();
		}

		return a;
	}

	/**
	 * 校验签名
	 * 
	 * @param applicationId
	 *            应用包名
	 * @param signature
	 *            应用签名串
	 * 
	 * @return 签名校验成功返回 true，否则返回 false
	 */
	public final boolean a(final String applicationId,
			final String signature) {
		boolean result = false;

		// The do-while(false) block lets each failed check break straight out to a false result.
		do {
			if(!i.a(applicationId)){
				break;
			}
			
			if(!i.b(signature)){
				break;
			}

			// 对applicationId和signature做进一步校验
			final s zipData = new s(this, (byte) 0);
			if (!zipData.a(applicationId, signature)) {
					break;
			}

			final String result2 = signature;
			
			int result3 = 0;

			// 对前27个字符做查表校验，结果与第28、29个字符比对
	        for (int i3 = 0, length = 27; i3 < length; ++i3) {
	        	// Each step XORs the running value with the mapped character, uses the low byte as
	        	// a table index, and folds in the old value shifted right by 8.
	        	result3 = i.b[(result3 ^ i.a(result2.charAt(i3))) & 0xFF] ^ (result3 >> 8 & 0xFF);
			}


			// Bits 0 to 4 of the checksum pick the expected 28th character, and bits 5 to 9 pick
			// the 29th, each as an index from 0 to 31 into i.a.
			final boolean result6 = result2.charAt(27) == i.a
					.charAt(result3 & 0x1F);

			final boolean result7 = result6 && result2.charAt(28) == i.a
					.charAt(result3 >> 5 & 0x1F);

			if ((result6 && result7)) {
				result = true;
			}
		} while (false);

		return result;
	}
}
