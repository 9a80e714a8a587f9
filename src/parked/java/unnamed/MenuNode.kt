/*
 * Menu tree node with parent group, root, children and expansion flag.
 */
package unnamed

interface MenuNode : TreeNode {
    val parent: MenuGroup?
    val root: MenuNode?
    val children: List<MenuNode>
    val isExpanded: Boolean
}
