package tfm.numbering;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;

import java.util.ArrayList;

/**
 * List 정보를 이용한 여러가지 유틸 메소드를 담고 있는 객체.
 *
 */
public class ListUtils {

    /**
     * numId에 해당하는 list가 참조하는 ListDef를 return한다.
     *
     * @param pp 문서에 대한 properties
     * @param numId list의 numId
     * @return 해당 ListDef, 없으면 null
     */
    public static ListDef getListDef(PropertiesPool pp, int numId) {
        ListDef res = null;

        // All three tables must exist, otherwise null is returned.
        if (pp.getListTable() != null && pp.getListTable().getLists() != null && pp.getListTable().getListDefs() != null) {
            ArrayList listDefs = pp.getListTable().getLists();
            for (int i = 0, size = listDefs.size(); i < size; i++) {
                List list = (List)listDefs.get(i);
                // Lists without a numId are skipped. The first list with this numId decides, and
                // if its abstractNumId has no ListDef the search stops with null.
                Integer inum = list.getNumId();
                if (inum != null && inum.intValue() == numId) {
                    int abstractNumId = list.getAbstractNumId();
                    ArrayList ideas = pp.getListTable().getListDefs();
                    for (int j = 0, size2 = ideas.size(); j < size2; j++) {
                        ListDef idea = (ListDef)ideas.get(j);
                        if(idea.getAbstractNumId() == abstractNumId) {
                            res = idea;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return res;
    }

    /**
     * @param pp  Prop 집합
     * @param props paragraph property - listProps
     * @return ListDef props의 numId에 해당하는 ListDef, props가 null이면 null
     * @deprecated
     */
    @Deprecated
    public static ListDef getListDefByProps(PropertiesPool pp, ListProperties props) {
        return props != null ? getListDef(pp, props.getNumId()) : null;
    }

    /**
     * numId에 해당하는 list의 주어진 level에 대한 Lvl정보를 요청합니다.
	 * <br> 우선 list에 해당 level의 LvlOverride 정의 여부부터 확인하고, 없으면 ListDef의 Lvl을 읽습니다.
     * <br>
     * @param pp 문서속성집합
     * @param numId list의 numId
     * @param level numbering에서 의 level depth
     * @return level numbering format lvl정보
     */
    public static Lvl getLevel(PropertiesPool pp, int numId, int level) {
        // A numId of 0 or less never resolves to a level, so paragraphs without a list get null.
        if (numId > 0 && pp.getListTable() != null && pp.getListTable().getLists() != null && pp.getListTable().getListDefs() != null) {
        	ArrayList listDefs = pp.getListTable().getLists();
            int size = listDefs.size();
            for (int j = 0; j < size; j++) {
                List list = (List)listDefs.get(j);
                // Only lists with property 0 defined are considered, as in getList.
                if(list.isDefined(0)) {
                    if(numId == list.getNumId()) {
                        // A level override with its own Lvl takes precedence over the ListDef
                        // level.
                        LvlOverride ovd = list.getLevelOverride(level); //level의 LvlOverride 정보 읽기
                        if (ovd != null) {
                            Lvl lvl = ovd.getLvl();
                            if (lvl != null) {
                                return lvl;
                            }
                        }
						// list가 참조하는 ListDef에서 Lvl 읽기
                        int abstractNumId = list.getAbstractNumId();
                        ArrayList ideas = pp.getListTable().getListDefs();
                        int size2 = ideas.size();
                        for (int i = 0; i < size2; i++) {
                            ListDef idea = (ListDef)ideas.get(i);
                            if (abstractNumId == idea.getAbstractNumId()) {
                                if (idea.getLevels() != null) {
                                    // level indexes the ListDef's level list directly.
                                    return (Lvl)idea.getLevels().get(level);
                                } else {
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first defined list with this numId, or null when none matches or the table has
     * no lists.
     */
    public static List getList(PropertiesPool pp, int numId) {
        ArrayList list_info = pp.getListTable() != null ? pp.getListTable().getLists() : null;
        if (list_info != null) {
        	int size = list_info.size();
            for (int j = 0; j < size; j++) {
                List list = (List) list_info.get(j);
                if (list.isDefined(0)) {
                    if (list.getNumId() == numId) {
                        return list;
                    }
                }
            }
        }
        return null;
    }

}
