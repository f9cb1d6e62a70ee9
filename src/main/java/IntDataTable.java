public final class IntDataTable {

    private int[][] intDatas;

    public IntDataTable() {
        // default constructor
    }

    public IntDataTable(String[][] stringDatas, int[][] intDatas, byte[][] byteDatas, boolean[][] boolDatas) {
        this.intDatas = intDatas;
    }

    /**
     * 返回第 9 行的整数数组（参数未使用）
     *
     * @param invokerState 未使用
     * @return 第 9 行数组，越界或无数据时为 null
     */
    public final int[] getIntRow(int invokerState) {
        if (intDatas != null) {
            if (9 >= intDatas.length) {
                System.out.println("Index out of bounds in getIntDataArray() : " + 9);
                return null;
            }
            return intDatas[9];
        } else {
            System.out.println("Exception : intDatas = null !");
            return null;
        }
    }

    /**
     * 获取某个二维索引的整数
     *
     * @param row 行索引
     * @param col 列索引
     * @return 对应的整型值
     */
    public final int getIntData2(int row, int col) {
        if (intDatas != null) {
            if (row < intDatas.length && row >= 0) {
                return intDatas[row][col];
            } else {
                System.out.println("Index out of bounds in getIntData() : " + row);
                return -1;
            }
        } else {
            System.out.println("Exception : intDatas == null !");
            return -1;
        }
    }
}
