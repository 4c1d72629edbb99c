/*
 * Holds a bounty board: a title, detail lines, group rankings and a ranking description.
 * GroupRank.getSimpleName shortens a ranking name for display. It counts characters in the code
 * range 19968–40891 as width 2 and all other characters as width 1.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class GroupBounties {
    public String Title;
    public ArrayList<GroupBounty> Detail;
    public ArrayList<GroupRank> Group_rank;
    public String Rank_desc;

    public static class GroupBounty {
        public String Type;
        public String Content;
    }

    public static class GroupRank {
        public String Name;
        public String Bounty;
        public float Currency;
        public int Active;

        /**
         * Builds the name up to a width of 12 and adds ".." once the next character would go past
         * it. For example, "ab" plus six wide characters gives widths 1, 2, 4, 6, 8, 10, 12, 14,
         * so the sixth wide character is dropped and ".." is appended. Name must be non-null.
         */
        public String getSimpleName(){
            int max = 12;
            int cou = Name.length();
            String content = "";
            int count = 0;
            for(int i = 0; i < cou; ++i){
                char c = Name.charAt(i);
                if(isChinese(c)){
                    count += 2;
                }else{
                    ++count;
                }
                // The character that crosses the limit is never appended; only the ".." marker is.
                if(count > max){
                    content += "..";
                    break;
                }
                content += String.valueOf(c);
            }

            return content;
        }

        private boolean isChinese(char a) {
            int v = (int)a;
            return (v >=19968 && v <= 40891);
        }
    }
}
