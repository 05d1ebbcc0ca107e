/*
 * Turns a charm level and a sex into an icon address by filling {n} in one of two templates from
 * PrefsStore. Templates are read when the object is built. A template that is still empty is
 * re-read on each call and cached in its field once non-empty.
 */
package com.obdario.live.entity;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

public class CharmGrade {
    private String charm_icon_f = PrefsStore.getString("charm_icon_f","");//魅力头像，需替换{n}
    private String charm_icon_m = PrefsStore.getString("charm_icon_m","");


    /**
     * 获取魅力等级图标地址
     */
    public String getCharmUrl(String charm, String sex){
        if(StringUtils2.isNotEmptyValue(charm)){
            // String.replace removes every occurrence, not just the leading one; charm_12 becomes
            // the level 12.
            if(charm.startsWith("charm_")){
                charm = charm.replace("charm_","");
            }
            if("0".equals(charm)){
                return "";
            }else{
                // Only "1" selects the charm_icon_m template. Any other sex, including null, uses
                // charm_icon_f.
                if("1".equals(sex)){
                    if(StringUtils2.isNotEmptyValue(charm_icon_m)){
                        // Every {n} is replaced. For example, the template a_{n}.png with level 5
                        // gives a_5.png.
                        return charm_icon_m.replace("{n}",charm+"");
                    }else{
                        String charmIconM = PrefsStore.getString("charm_icon_m","");
                        if(StringUtils2.isNotEmptyValue(charmIconM)){
                            charm_icon_m = charmIconM;
                            return charm_icon_m.replace("{n}",charm+"");
                        }
                    }
                }else{
                    if(StringUtils2.isNotEmptyValue(charm_icon_f)){
                        return charm_icon_f.replace("{n}",charm+"");
                    }else{
                        String charmIconF = PrefsStore.getString("charm_icon_f","");
                        if(StringUtils2.isNotEmptyValue(charmIconF)){
                            charm_icon_f = charmIconF;
                            return charm_icon_f.replace("{n}",charm+"");
                        }
                    }
                }
            }
        }
        // Reached when charm is empty, or when the chosen template is still empty after re-reading
        // preferences.
        return "";
    }

}
