package com.mb.mci.common.transducer.loader.newver;

import com.mb.mci.common.transducer.form.MessageFormBox;

/**
 * 메시지 형식을 로드해서 그룹별로 메시지 형식 리스트를 제공한다. 
 */
public interface MessageFormBoxLoaderNewVer {
	/**
	 * 지정된 form group을 기준으로 해당 form리스트를 반환한다. 
	 * @return MessageFormBox list
	 */
	public MessageFormBox formload() ;

	/**
	 * 사용자 정의 form group설정
	 * @param groupId form group id
	 */
	void setGroupId(String groupId);
	
}
