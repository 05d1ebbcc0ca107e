/*
 * Serializable record of an id, two URL strings and a download flag, all public fields that
 * default to zero, null and false.
 */
package com.obdario.model.net.entry;

import java.io.Serializable;

/**
 * 网络图片网址基本信息
 */
public class NetWorkImageInfoBase
        implements Serializable
{
        private static final long serialVersionUID = 1L;
        /**
         * Id
         */
        public long m_id = 0;

        /**
         * 网络信息
         */
        public String m_icoNetWorkUrl = null;
        public String m_imageNetWorkUrl = null;
        
		/**
		 * 是否下载，不保存
		 */
		public  boolean m_downLoad = false;

}
